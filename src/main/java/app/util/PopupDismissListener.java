/*
 * When a popup window closes, passes 1.0f to CommonUtils.setBackgroundAlpha for the activity given
 * at construction.
 */
package app.util;

import android.app.Activity;
import android.widget.PopupWindow;

import app.common.CommonUtils;

/**
 * 弹窗关闭时恢复页面背景透明度
 */

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Activity activity;

    public PopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        CommonUtils.setBackgroundAlpha(activity, 1.0f);
    }
}
