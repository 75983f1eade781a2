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

import com.evtenia.withme.framework.widgets.progress.KProgressHUD;

import io.reactivex.functions.Consumer;

import java.io.File;

import app.common.CommonUtils;

import app.shared.util.helper.ActivityNavigator;

public class ApkInstallConsumer implements Consumer<String> {


    public final RequestCallback callback;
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
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(268435456);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(1);
                }
                intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, ActivityNavigator.concat(context.getPackageName(), ".FileProvider"),
                        new File(filePath)) : Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Activity activity = progressCallback.activity;
                CommonUtils.showToast(activity, activity.getString(2131755046));
            }
        }
    }
}
