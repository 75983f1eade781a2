/*
 * Reports progress fixed at construction: each emitted Long value is ignored, and the stored
 * current and total are passed to an ApiCallback's onProgress.
 */
package app.http.observer;

import app.data.api.ApiService;

import app.http.callback.ApiCallback;
import app.http.callback.RequestCallback;

import io.reactivex.functions.Consumer;

public class ProgressConsumer implements Consumer<Long> {

    public final RequestCallback callback;
    public final long current;
    public final long total;

    public ProgressConsumer(ApiService apiService, RequestCallback callback, long current, long total) {
        this.callback = callback;
        this.current = current;
        this.total = total;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // The done flag is true only when current equals total, for example 100 of 100; callbacks
        // of other types receive nothing.
        if (callback instanceof ApiCallback) {
            ((ApiCallback) callback).onProgress(current, total, current == total);
        }
    }
}
