package app.presenter2;

import app.http.callback.RequestCallback;
import app.mvp.contract.UserInfoPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;

import a.h.k.j;

/**
 * Submits the user info. The result goes to submitSuccess or submitFailure. Nothing is reported
 * once the view has detached or when the failure has no exception.
 */
public class RealNameSubmitPresenter extends UserInfoPresenter {
    @Override
    public void updateUserInfo(UserInfo userInfo) {
        j.a(userInfo, new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (getView() != null) {
                    getView().submitSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().submitFailure(e.message);
                }
            }
        });
    }
}
