/*
 * Exception whose public message field mirrors getMessage, so callers can read e.message directly.
 * Both constructors set it, and the second also keeps the cause.
 */
package com.evtenia.withme.framework.http.exception;

/**
 * 接口请求失败：服务器返回的错误码或网络错误，message 为给用户看的提示
 */
public class ApiException extends Exception {
    public String message;

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }
}
