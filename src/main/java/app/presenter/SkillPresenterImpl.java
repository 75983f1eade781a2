/*
 * Loads and saves the current user's skills over HttpClient. loadSkills asks for the skills of the
 * cached uid. submitSkills puts the new list into the cached UserInfo and sends that whole object
 * as JSON. Both report to SkillView only while a view is attached.
 */
package app.presenter;

import app.contract.SkillPresenter;
import app.util.UserInfoCache;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.google.gson.Gson;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.SkillBean;

import java.util.List;

public class SkillPresenterImpl  extends SkillPresenter{
    @Override
    public void submitSkills(List<SkillBean> skillBeanList) {
        BaseRequestCallback<String> callback = new BaseRequestCallback<String>() {
            @Override
            public  void onSuccess(String response) {
                if (getView() != null) getView().onSubmitSuccess(response);
            }

            @Override
            public  void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().onSubmitFailure(e.message);
            }
        };
        HttpParams httpParams = new HttpParams();
        UserInfo userInfo = UserInfoCache.getCachedUserInfo();
        // The skills are set on the object returned by UserInfoCache.getCachedUserInfo(), which
        // must be non-null here.
        userInfo.setSkills(skillBeanList);
        // The whole user object, not just the skill list, goes out as one JSON string under
        // "returnBody".
        httpParams.put("returnBody", new Gson().toJson(userInfo));
        HttpClient.getInstance().request("skill/update", httpParams, callback);
    }

    @Override
    public void loadSkills() {
        BaseRequestCallback<List<SkillBean>> callback = new BaseRequestCallback<List<SkillBean>>() {
            @Override
            public void onSuccess(List<SkillBean> response) {
                if (getView() != null) {
                    // The list is passed on unchecked, so the view may receive null or an empty
                    // list.
                    getView().getSkillListSuccess(response);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().getSkillListFailure(e.message);
            }
        };

        HttpParams params = new HttpParams();
        params.put("uid", UserInfoCache.getUid());
        HttpClient.getInstance().request("skill/hasskills", params, callback);
    }
}
