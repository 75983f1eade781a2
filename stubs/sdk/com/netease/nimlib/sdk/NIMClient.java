// Stand-in for the NIM IM SDK's NIMClient: keeps the SDK options and hands out the in-process IM services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.InProcessIm;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * SDK 入口
 */
public final class NIMClient {

    /** init 传入的配置 */
    public static SDKOptions options;

    private NIMClient() {
    }

    /**
     * 保存配置；loginInfo 不为空时用它自动登录（帐号或令牌为空则登录失败，保持未登录）。
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.options = options;
        if (loginInfo != null) {
            InProcessIm.instance.login(loginInfo, null);
        }
    }

    /** 取服务，如 AuthService、AuthServiceObserver、MsgService */
    public static <T> T getService(Class<T> serviceClass) {
        if (!serviceClass.isInstance(InProcessIm.instance)) {
            throw new IllegalArgumentException("no such service: " + serviceClass.getName());
        }
        return serviceClass.cast(InProcessIm.instance);
    }
}
