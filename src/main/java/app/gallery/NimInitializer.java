/*
 * Initialises the NIM instant-messaging SDK with the cached login and app options, and its UI kit
 * in the main process. Login info is built only when a user is logged in, and either of its fields
 * may be null if the cached user lacks it. Options set a green notification LED, a storage root
 * ending in /nim, attachment preloading, thumbnails half the screen width, and a user-info
 * provider that returns null.
 */
package app.gallery;

import app.common.CommonUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.evtenia.withme.entrance.bean.UserInfo;

import java.io.File;
import java.io.IOException;

public class NimInitializer {

    public void init(Context context) {
        boolean isLogged = UserInfoCache.isLoggedIn();
        String account = null;
        UserInfo userInfo;
        LoginInfo loginInfo = null;
        if (isLogged) {
            userInfo = UserInfoCache.getCachedUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getImaccid())) {
                account = userInfo.getImaccid();
            }

            userInfo = UserInfoCache.getCachedUserInfo();
            String token = null;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getImToken())) {
                token = userInfo.getImToken();
            }
            loginInfo = new LoginInfo(account, token);
        }

        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;

        options.statusBarNotificationConfig = statusBarNotificationConfig;
        StringBuilder rootPathBuilder = new StringBuilder();
        String externalCacheRootPath = null;

        // The canonical external cache path comes first. If the cache dir is missing or resolving
        // it fails, the path stays null and the external storage root plus the app directory name
        // is used instead.
        try {
            if (context.getExternalCacheDir() != null) {
                File cacheDir = context.getExternalCacheDir();
                externalCacheRootPath = cacheDir.getCanonicalPath();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(externalCacheRootPath)) {
            externalCacheRootPath = Environment.getExternalStorageDirectory() + "/" + CommonUtils.getAppDirName();
        }

        rootPathBuilder.append(externalCacheRootPath).append("/nim");
        options.sdkStorageRootPath = rootPathBuilder.toString();
        options.preloadAttach = true;
        // Half the display width in pixels, so 540 on a screen 1080 pixels wide.
        options.thumbnailSize = DeviceUtils.appContext.getResources().getDisplayMetrics().widthPixels / 2;
        options.userInfoProvider = new NimUserInfoProvider(this);

        // NIMClient.init runs in every process that calls this, while NimUIKit is set up only in
        // the main process.
        NIMClient.init(context, loginInfo, options);
        if (NIMUtil.isMainProcess(context)) {
            NimUIKit.init(context);
        }
    }

}
