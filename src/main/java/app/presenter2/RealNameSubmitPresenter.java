/*
 * Submits an edited UserInfo through CommonUtils.updateUserInfo. While the view is attached, it
 * reports the returned UserInfo to submitSuccess or the exception message to submitFailure.
 */
package app.presenter2;

import app.http.callback.RequestCallback;
import app.mvp.contract.UserInfoPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;

import app.common.CommonUtils;

public class RealNameSubmitPresenter extends UserInfoPresenter {
    @Override
    public void updateUserInfo(UserInfo userInfo) {
        CommonUtils.updateUserInfo(userInfo, new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (getView() != null) {
                    getView().submitSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // Nothing reaches the view when the exception is null.
                if (getView() != null && e != null) {
                    getView().submitFailure(e.message);
                }
            }
        });
    }
}
