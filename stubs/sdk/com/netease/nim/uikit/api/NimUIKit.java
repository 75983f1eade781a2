// Stand-in for the NIM UIKit's NimUIKit: IM login, user lookups in the IM service's profiles, and a P2P chat screen.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.session.P2PChatActivity;
import com.netease.nimlib.InProcessIm;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * UIKit 入口
 */
public final class NimUIKit {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_FOUND = 404;

    public static Context context;

    /** 从 IM 服务的帐号资料取，同步回调 */
    private static final IUserInfoProvider<UserInfo> USER_INFO_PROVIDER = (account, callback) -> {
        UserInfo userInfo = account == null ? null : InProcessIm.instance.profiles.get(account);
        callback.onResult(userInfo != null, userInfo, userInfo != null ? CODE_SUCCESS : CODE_NOT_FOUND);
    };

    private NimUIKit() {
    }

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    /** 登录 IM；帐号或令牌为空时 callback.onFailed */
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        InProcessIm.instance.login(loginInfo, callback);
    }

    /** 打开与 account 的单聊界面 */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PChatActivity.class);
        intent.putExtra(P2PChatActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static IUserInfoProvider<UserInfo> getUserInfoProvider() {
        return USER_INFO_PROVIDER;
    }
}
