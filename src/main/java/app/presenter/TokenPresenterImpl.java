/*
 * Passes the results of two CommonUtils requests to TokenView: a token request for an app key and
 * nonce, and a save of user info. Each callback reports success, or the error message, only while
 * a view is attached.
 */
package app.presenter;

import app.common.CommonUtils;

import app.contract.TokenPresenter;

import app.http.callback.BaseRequestCallback;

import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;

public class TokenPresenterImpl extends TokenPresenter {
    @Override
    public void getToken(String appkey, String nonce) {
        CommonUtils.requestToken(appkey, nonce, new BaseRequestCallback<TokenBean>() {
            @Override
            public void onSuccess(TokenBean response) {
                // The token bean is passed on even when it is null.
                if (getView() != null) getView().getTokenSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().getTokenFailure(e.message);
            }
        });
    }


    @Override
    public void saveUserInfo(UserInfo userInfo) {
        CommonUtils.updateUserInfo(userInfo, new BaseRequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                if (getView() != null) getView().onSetUserInfoSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                // A null exception produces no failure callback at all.
                if (getView() != null && e != null) getView().onSetUserInfoFailure(e.message);
            }
        });

    }

}
