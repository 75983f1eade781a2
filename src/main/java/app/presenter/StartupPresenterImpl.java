package app.presenter;

import app.contract.StartupPresenter;

import app.http.callback.RequestCallback3;
import app.http.HttpClient;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

public class StartupPresenterImpl extends StartupPresenter {
    @Override
    public void initialize() {
        // Both outcomes are ignored; the startup request is sent with no parameters and nothing
        // reaches the view.
        RequestCallback3<String> callback = new RequestCallback3<String>() {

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
