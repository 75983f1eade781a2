package app.http.callback;

/**
 * 页面和 P 层使用的请求回调，写法 new BaseRequestCallback&lt;数据类型&gt;() {...}
 */
public abstract class BaseRequestCallback<T> implements RequestCallback<T> {
}
