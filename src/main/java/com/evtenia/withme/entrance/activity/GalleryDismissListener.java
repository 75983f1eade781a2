/*
 * Reads sourceChosen on GalleryManagerActivity, which becomes true as soon as a sheet item is
 * tapped, so only a dismissal without a choice closes the page.
 */
package com.evtenia.withme.entrance.activity;

import com.evtenia.withme.framework.widgets.ActionSheet;

/**
 * 选图方式弹框关闭时，若未选择拍照或相册（如按返回键），关闭相册页面
 */
public class GalleryDismissListener implements ActionSheet.OnDismissListener {
    public final GalleryManagerActivity activity;

    public GalleryDismissListener(GalleryManagerActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(ActionSheet actionSheet) {
        if (!activity.sourceChosen) {
            activity.finish();
        }
    }
}
