/*
 * Base request type holding a public, mutable url set at construction.
 */
package app.http.request;

/**
 * 请求基类，保存请求地址
 */
public abstract class BaseRequest<R extends BaseRequest> {
    public String url;

    public BaseRequest(String url) {
        this.url = url;
    }
}
