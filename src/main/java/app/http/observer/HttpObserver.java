/*
 * Rx observer base that routes every error into one ApiException overload. An ApiException passes
 * through unchanged; anything else is wrapped with a fixed connection-failure message and keeps
 * the original as its cause. onStart is an empty hook that subclasses may override.
 */
package app.http.observer;

import android.content.Context;

import com.evtenia.withme.framework.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求观察者：订阅时调用 onStart，错误统一转成 ApiException
 */
public abstract class HttpObserver<T> extends DisposableObserver<T> {
    public final Context context;

    public HttpObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException("网络连接失败，请稍后重试", e));
    }

    public abstract void onError(ApiException e);
}
