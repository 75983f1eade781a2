/*
 * Sends one startup request with no parameters and ignores the outcome: both callbacks are empty,
 * so StartupView is never called.
 */
package app.presenter;

import app.contract.StartupPresenter;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

public class StartupPresenterImpl extends StartupPresenter {
    @Override
    public void initialize() {
        // Neither result is read, so nothing on the client changes whichever way the request ends.
        BaseRequestCallback<String> callback = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(ApiException e) {

            }
        };

        HttpParams params = new HttpParams();

        HttpClient.getInstance().request("sys/initial/startup", params, callback);
    }
}
