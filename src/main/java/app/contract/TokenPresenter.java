/*
 * Requests a token from an app key and a nonce, and saves user info.
 */
package app.contract;

import app.ui.mvp.Presenter;

import com.evtenia.withme.entrance.bean.UserInfo;

public abstract class TokenPresenter extends Presenter<TokenView>{
    abstract public void saveUserInfo(UserInfo userInfo);
    abstract public void getToken( String appkey, String nonce);
}
