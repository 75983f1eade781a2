/*
 * Backs the profile setup screen. submitUserInfo hands the user object to
 * CommonUtils.updateUserInfo, and loadSkillTypes fetches the available skill types with no
 * parameters. Each outcome goes to SkillSubmitView as a success or a failure, only while a view is
 * attached.
 */
package app.presenter;

import app.common.CommonUtils;

import app.contract.SkillSubmitPresenter;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.SkillListResponse;

public class SkillSubmitPresenterImpl extends SkillSubmitPresenter {

    @Override
    public void submitUserInfo(UserInfo userInfo) {
        // CommonUtils builds the update request itself, and this callback only relays the returned
        // user or the error message.
        CommonUtils.updateUserInfo(userInfo, new BaseRequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                if (getView() != null) getView().submitSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().submitFailure(e.message);
            }
        });
    }

    @Override
    public void loadSkillTypes() {
        BaseRequestCallback<SkillListResponse> callback = new BaseRequestCallback<SkillListResponse>() {
            @Override
            public void onSuccess(SkillListResponse response) {
                // A null skill-type response is dropped, so the view gets neither callback.
                if ((getView() != null) && (response != null)) {
                    getView().getDataSuccess(response);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().getDataFailure(e.message);
            }
        };

        HttpParams params = new HttpParams();
        HttpClient.getInstance().request("skill/skilltype", params, callback);
    }

}
