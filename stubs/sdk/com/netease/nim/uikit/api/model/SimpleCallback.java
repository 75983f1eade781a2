// Stand-in for the NIM UIKit's SimpleCallback: the answer of an asynchronous UIKit lookup.
package com.netease.nim.uikit.api.model;

/**
 * 简单回调；code 200 为成功
 */
public interface SimpleCallback<T> {

    void onResult(boolean success, T result, int code);
}
