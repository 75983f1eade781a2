/*
 * Adapts RequestCallback for downloads: failures go to onError, completion goes to onFinish,
 * successful results are ignored, and progress arrives through onProgress.
 */
package app.http.callback;

import com.evtenia.withme.framework.http.exception.ApiException;

/**
 * 带进度的请求回调（文件下载）：失败交给 onError，结束时调用 onFinish
 */
public abstract class ApiCallback<T> implements RequestCallback<T> {

    public abstract void onProgress(long currentLength, long totalLength, boolean downloadCompleted);

    public abstract void onError(ApiException e);

    public abstract void onFinish();

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onFailure(ApiException e) {
        onError(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
