/*
 * Sends a logout request with no parameters to "usr/logout" and reports the outcome to the view.
 * This class shares its simple name with the contract it extends, so the superclass is written
 * with its full package name.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

/**
 * 登出
 */
public class LogoutPresenter extends app.mvp.contract.LogoutPresenter {

    @Override
    public void logout() {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null success body is ignored, so neither logoutSuccess nor logoutFailure is
                // called.
                if (getView() != null && result != null) {
                    getView().logoutSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().logoutFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        HttpClient.getInstance().request("usr/logout", httpParams, callBack);

    }
}
