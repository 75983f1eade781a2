/*
 * RxJava error consumer that discards every Throwable it receives, leaving the failed stream to
 * end without any report.
 */
package app.http.observer;

import app.data.api.ApiService;

import io.reactivex.functions.Consumer;

public class DropErrorConsumer implements Consumer<Throwable> {

    public DropErrorConsumer(ApiService apiService) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Errors are ignored.
    }
}
