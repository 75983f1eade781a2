// Stand-in for Android-PickerView's OnOptionsSelectListener: told the chosen indexes on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 条件选择器的确认回调；没有的列为 0
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
