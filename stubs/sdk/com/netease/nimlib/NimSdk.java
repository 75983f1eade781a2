// Stand-in for the NIM SDK's runtime state (the account that is logged in).
package com.netease.nimlib;

/**
 * SDK 运行状态
 */
public final class NimSdk {

    /** 当前登录的帐号，未登录时为 null */
    public static volatile String account;

    private NimSdk() {
    }

    public static String getAccount() {
        return account;
    }
}
