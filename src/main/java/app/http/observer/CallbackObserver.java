/*
 * Forwards HttpObserver events to a RequestCallback: start, each item, completion and ApiException
 * failures become onStart, onSuccess, onComplete and onFailure, and every forward is skipped when
 * the callback is null.
 */
package app.http.observer;

import android.content.Context;

import app.http.callback.ObserverAware;
import app.http.callback.RequestCallback;
import app.http.log.LogUtils;

import com.evtenia.withme.framework.http.exception.ApiException;

public class CallbackObserver<T> extends HttpObserver<T> {

    public RequestCallback<T> callback;

    public CallbackObserver(Context context, RequestCallback<T> callback) {
        super(context);
        this.callback = callback;
        // Callbacks that implement ObserverAware are handed this observer at construction.
        if (callback instanceof ObserverAware) {
            ((ObserverAware) callback).setObserver(this);
        }
    }

    @Override
    public void onStart() {
        // The base start handling runs before the callback hears of it.
        super.onStart();
        if (callback != null)
            callback.onStart();
    }


    @Override
    public void onComplete() {
        LogUtils.debug("-->http is onComplete");
        if (callback != null)
            callback.onComplete();
    }

    @Override
    public void onNext(T t) {
        LogUtils.debug("-->http is onNext");
        if (callback != null)
            callback.onSuccess(t);
    }

    @Override
    public void onError(ApiException e) {
        if (callback != null)
            callback.onFailure(e);
    }
}
