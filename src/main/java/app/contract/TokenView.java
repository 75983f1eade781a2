/*
 * Success and failure callbacks for the token request and for saving user info.
 */
package app.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.entrance.bean.UserInfo;

public interface TokenView extends MvpView{
    void getTokenSuccess(TokenBean tokenBean);
    void getTokenFailure(String msg);
    void onSetUserInfoSuccess(UserInfo userInfo);
    void onSetUserInfoFailure(String msg);
}
