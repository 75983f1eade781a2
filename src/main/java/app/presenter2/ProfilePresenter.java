/*
 * Submits edited user details and loads the list of professions, passing each result or error
 * message to the view. The submit goes through CommonUtils.updateUserInfo, and the list is a
 * request to "usr/profession" with no parameters.
 */
package app.presenter2;

import app.common.CommonUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.ProfessionalPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.home.bean.ProfessionalBean;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

/**
 * 提交用户资料和获取职业列表P层
 */
public class ProfilePresenter extends ProfessionalPresenter {

    @Override
    public void submitProfile(UserInfo info) {

        BaseRequestCallback<UserInfo> callBack = new BaseRequestCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo result) {
                if (getView() != null) {
                    // The returned UserInfo, possibly null, is forwarded; the view can use it as
                    // the updated record.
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

        // The info object is handed straight to CommonUtils.updateUserInfo, which builds the
        // request itself.
        CommonUtils.updateUserInfo(info, callBack);
    }


    @Override
    public void loadProfessionals() {

        BaseRequestCallback<List<ProfessionalBean>> callBack = new BaseRequestCallback<List<ProfessionalBean>>() {

            @Override
            public void onSuccess(List<ProfessionalBean> result) {
                if (getView() != null) {
                    // The professions list is forwarded even when null.
                    getView().getDataSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        HttpClient.getInstance().request("usr/profession", httpParams, callBack);
    }
}
