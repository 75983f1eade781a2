/*
 * Submits a certification value for real-name checking through HttpClient and reports the result
 * through the inherited submitFeedback contract. A null success body or a null exception produces
 * no view call.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.FeedbackPresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

/**
 * 认证提交P层
 */
public class RealNameAuthPresenter extends FeedbackPresenter {

    @Override
    public void submitFeedback(String certification) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null && result != null) {
                    getView().submitSuccess(result);
                }

            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().submitFailure(e.message);
                }

            }
        };

        HttpParams httpParams = new HttpParams();
        // The certification argument is sent under "redCertification" without any empty check.
        httpParams.put("redCertification", certification);
        HttpClient.getInstance().request("", httpParams, callBack);
    }
}
