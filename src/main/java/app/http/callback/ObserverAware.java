/*
 * Lets a callback receive the observer that carries its request.
 */
package app.http.callback;

import app.http.observer.CallbackObserver;

/**
 * 需要拿到请求观察者（例如用来取消请求）的回调
 */
public interface ObserverAware {
    void setObserver(CallbackObserver<?> observer);
}
