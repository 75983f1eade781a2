// Stand-in for the NIM IM SDK's AuthService: ends the IM session.
package com.netease.nimlib.sdk.auth;

/**
 * 登录服务
 */
public interface AuthService {

    /** 注销当前帐号 */
    void logout();
}
