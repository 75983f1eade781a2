/*
 * Sends a top-up amount to "wallet/chongzhi" and reports the outcome to the view through the
 * inherited submitReply contract. An empty amount is not rejected here; it is left out of the
 * request.
 */
package app.presenter2;

import android.text.TextUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.ReplyPresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

/**
 * 充值po层
 */
public class WalletRechargePresenter extends ReplyPresenter {

    @Override
    public void submitReply(String balance) {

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
        // A null or empty balance omits the key and the request still goes out.
        if (!TextUtils.isEmpty(balance)) {
            httpParams.put("balance", balance);
        }

        HttpClient.getInstance().request("wallet/chongzhi", httpParams, callBack);
    }
}
