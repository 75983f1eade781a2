// Stand-in for Android-PickerView's OnTimeSelectListener: told the chosen date on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器的确认回调
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
