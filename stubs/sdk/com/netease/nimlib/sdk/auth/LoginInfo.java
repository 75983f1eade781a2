// Stand-in for the NIM IM SDK's LoginInfo: an IM account and its token.
package com.netease.nimlib.sdk.auth;

/**
 * 登录信息
 */
public class LoginInfo {

    public final String account;
    public final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
