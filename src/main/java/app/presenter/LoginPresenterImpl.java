/*
 * Implements phone login over HttpClient. sendVerificationCode posts the phone number, plus an
 * optional invitation code, to the SMS endpoint. login posts the phone number and the received
 * code to the login endpoint. Each request's callback passes the outcome on to LoginView only
 * while a view is attached. An empty phone number, or for login an empty code, returns at once,
 * with no request and no callback.
 */
package app.presenter;

import android.text.TextUtils;

import app.contract.LoginPresenter;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

public class LoginPresenterImpl  extends LoginPresenter {
    @Override
    public void sendVerificationCode( String mobileNum, String invitationCode) {
        if(TextUtils.isEmpty(mobileNum)) return;
        BaseRequestCallback<String> callback = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String response) {
                // A null code response is dropped, so the view gets neither success nor failure
                // for that request.
                if (getView() != null && response != null) getView().getVerificationCodeSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                // Failures report only the exception's message, and a null exception produces no
                // callback.
                if (getView() != null && e != null) getView().getVerificationCodeFailure(e.message);
            }
        };

        HttpParams params = new HttpParams();
        params.put("phone", mobileNum);
        // A non-empty invitation code goes with the request under "code".
        if(!TextUtils.isEmpty(invitationCode))
            params.put("code", invitationCode);

        HttpClient.getInstance().request("usr/loginsms", params, callback);
    }

    @Override
    public void login( String mobileNum, String verificationCode) {
        if(TextUtils.isEmpty(mobileNum)) return;
        if(TextUtils.isEmpty(verificationCode)) return;
        BaseRequestCallback<UserInfo> callback = new BaseRequestCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo response) {
                // Unlike the code request, a null user is still passed on as a success.
                if (getView() != null)
                    getView().getLoginSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().getLoginFailure(e.message);
            }
        };

        HttpParams params = new HttpParams();
        params.put("phone", mobileNum);
        if(!TextUtils.isEmpty(verificationCode))
            params.put("code", verificationCode);

        HttpClient.getInstance().request("usr/login", params, callback);
    }
}
