/*
 * Callbacks for the login and verification-code requests, each with a success result or a failure
 * message.
 */
package app.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.UserInfo;

public interface LoginView extends MvpView{
    void getLoginSuccess(UserInfo userInfo);
    void getLoginFailure(String msg);
    void getVerificationCodeSuccess( String verificationCode);
    void getVerificationCodeFailure(String msg);
}
