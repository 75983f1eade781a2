// Stand-in for the NIM IM SDK's OnlineClient: another device logged in with the same account.
package com.netease.nimlib.sdk.auth;

/**
 * 其他在线端（本替身只有一端，所以观察者收到的总是空列表）
 */
public interface OnlineClient {
}
