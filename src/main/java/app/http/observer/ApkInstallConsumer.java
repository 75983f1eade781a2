/*
 * Completes an APK download flow: the emitted String is ignored, and for ApiCallback callbacks any
 * visible progress HUD is dismissed before the system installer is opened on the file at filePath,
 * or a missing-file toast is shown when there is no such file.
 */
package app.http.observer;

import app.data.api.ApiService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.ProgressCallback;

import app.http.callback.ApiCallback;
import app.http.callback.RequestCallback;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.progress.KProgressHUD;

import io.reactivex.functions.Consumer;

import java.io.File;

import app.common.CommonUtils;

import app.shared.util.helper.ActivityNavigator;

public class ApkInstallConsumer implements Consumer<String> {


    public final RequestCallback callback;
    /**
     * Path of the downloaded APK; a null or empty path, or one that points to no file, leads to
     * the toast branch.
     */
    public final String filePath;

    public ApkInstallConsumer(ApiService apiService, RequestCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void accept(String s) throws Exception {
        if (callback instanceof ApiCallback) {
            ProgressCallback progressCallback = (ProgressCallback) callback;
            KProgressHUD hud = progressCallback.hud;
            if (hud != null && hud.isShowing()) {
                progressCallback.hud.dismiss();
            }
            // Open the downloaded APK in the installer, or report that it is missing.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                Context context = progressCallback.activity;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The FileProvider authority is the app's package name joined with ".FileProvider"
                // and must match the provider declared for the app.
                intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, ActivityNavigator.concat(context.getPackageName(), ".FileProvider"),
                        new File(filePath)) : Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Activity activity = progressCallback.activity;
                CommonUtils.showToast(activity, activity.getString(R.string.apk_file_missing));
            }
        }
    }
}
