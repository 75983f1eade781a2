// Stand-in for the NIM IM SDK's StatusCode: the online state told to observeOnlineStatus observers.
package com.netease.nimlib.sdk;

/**
 * 在线状态
 */
public enum StatusCode {
    /** 未登录 */
    UNLOGIN,
    /** 已登录 */
    LOGINED
}
