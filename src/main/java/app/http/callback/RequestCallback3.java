package app.http.callback;

/**
 * 页面和 P 层使用的请求回调，写法 new RequestCallback3&lt;数据类型&gt;() {...}
 */
public abstract class RequestCallback3<T> implements RequestCallback<T> {
}
