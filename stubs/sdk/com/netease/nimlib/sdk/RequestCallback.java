// Stand-in for the NIM IM SDK's RequestCallback: the result of an asynchronous SDK request.
package com.netease.nimlib.sdk;

/**
 * 请求回调
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    /** code 为失败码，如 302 帐号或密码错误 */
    void onFailed(int code);

    void onException(Throwable exception);
}
