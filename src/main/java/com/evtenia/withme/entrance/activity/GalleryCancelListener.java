/*
 * Closes the given activity with finish when the sheet is cancelled, without reporting anything to
 * PhotoManager.
 */
package com.evtenia.withme.entrance.activity;

import android.app.Activity;

import com.evtenia.withme.framework.widgets.ActionSheet;

/**
 * 选图方式弹框点“取消”时关闭相册页面
 */
public class GalleryCancelListener implements ActionSheet.OnCancelListener {
    public final Activity activity;

    public GalleryCancelListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(ActionSheet actionSheet) {
        activity.finish();
    }
}
