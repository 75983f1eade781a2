/*
 * Loads the skill type list from "skill/skilltype" without parameters and passes it to the view. A
 * null response is dropped without calling the view.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.SkillListPresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.SkillListResponse;

/**
 * 获取技能类型列表接口P层
 */
public class SkillTypePresenter extends SkillListPresenter {

    @Override
    public void loadSkillList() {

        BaseRequestCallback<SkillListResponse> callBack = new BaseRequestCallback<SkillListResponse>() {

            @Override
            public void onSuccess(SkillListResponse result) {
                // Both the view and the result must be non-null, so a null SkillListResponse
                // triggers neither getDataSuccess nor getDataFailure.
                if (getView() != null && result != null) {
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
        HttpClient.getInstance().request("skill/skilltype", httpParams, callBack);
    }
}
