/*
 * Drives the progress view of a KProgressHUD from transfer progress reported through ApiCallback.
 * On error it dismisses the hud and shows a failure toast.
 */
package app.util;

import android.app.Activity;

import app.http.callback.ApiCallback;

import app.popup.progress.ProgressListener;

import app.common.CommonUtils;

import com.netease.nim.uikit.R;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.widgets.progress.KProgressHUD;

/**
 * 请求进度回调，更新进度对话框
 */

public final class ProgressCallback extends ApiCallback<String> {
    public final KProgressHUD hud;
    public final Activity activity;

    public ProgressCallback(KProgressHUD hud, Activity activity) {
        this.hud = hud;
        this.activity = activity;
    }

    @Override
    public void onProgress(long currentLength, long totalLength, boolean downloadCompleted) {
        // Percent of the total, so 512 of 2048 gives 25. totalLength must be nonzero, because long
        // division by zero throws.
        int progress = (int) (currentLength * 100 / totalLength);
        KProgressHUD.ProgressDialog dialog = hud.dialog;
        ProgressListener progressView = dialog.progressListener;
        if (progressView != null) {
            progressView.setProgress(progress);
            // 达到最大进度时自动关闭
            if (hud.autoDismiss && progress >= hud.maxProgress) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        // activity must be non-null, since its string is read even when hud is null.
        CommonUtils.showToast(activity, activity.getString(R.string.call_failed));
    }

    @Override
    public void onFinish() {

    }
}
