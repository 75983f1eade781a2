// Stand-in for the NIM IM SDK's Observer: the callback type of the SDK's observe* registrations.
package com.netease.nimlib.sdk;

/**
 * 事件观察者
 */
public interface Observer<T> {

    void onEvent(T event);
}
