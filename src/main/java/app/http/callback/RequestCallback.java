/*
 * Callback contract in which only onSuccess and onFailure must be written; onStart and onComplete
 * default to doing nothing.
 */
package app.http.callback;

import com.evtenia.withme.framework.http.exception.ApiException;

/**
 * 请求回调，在主线程调用。onSuccess 收到的数据按类型参数 T 解析（String 时为原始字符串）
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    void onSuccess(T t);

    void onFailure(ApiException e);

    default void onComplete() {
    }
}
