/*
 * Two-step phone login: first request a verification code, then log in with it.
 */
package app.contract;

import app.ui.mvp.Presenter;

public abstract class LoginPresenter  extends Presenter<LoginView>{
    public abstract void sendVerificationCode( String mobileNum, String invitationCode);
    public abstract void login( String mobileNum, String verificationCode);
}
