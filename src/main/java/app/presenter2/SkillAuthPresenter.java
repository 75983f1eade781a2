/*
 * Submits a skill qualification application to skill/skillauth and requests a token through
 * CommonUtils.requestToken. Each result is relayed to the view's matching success or failure
 * method.
 */
package app.presenter2;

import android.text.TextUtils;

import app.http.HttpClient;
import app.http.callback.RequestCallback;
import app.mvp.contract.QualificationPresenter;

import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.ApplyQualificationRequest;

import app.common.CommonUtils;

public class SkillAuthPresenter extends QualificationPresenter {
    @Override
    public void applyQualification(ApplyQualificationRequest request) {
        RequestCallback<String>  applyQualificationCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (getView() != null) {
                    getView().getDataSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The view hears of a failure only when both it and the exception are non-null.
                if (getView() != null && e !=null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams params = new HttpParams();
        // A null request still goes to skill/skillauth, with an empty parameter set.
        if (request != null) {

            // code, userPhoto, skillAudio and intro are put whenever a request is given, even if
            // null or empty. gameId, skillLevel and skillPhoto are added only when
            // TextUtils.isEmpty is false, so an empty gameId leaves that key out entirely.
            params.put("code", request.getSkillType());
            if (!TextUtils.isEmpty(request.getGameId())) {
                params.put("gameId", request.getGameId());
            }
            if (!TextUtils.isEmpty(request.getSkillLevel())) {
                params.put("skillLevel", request.getSkillLevel());
            }
            params.put("userPhoto", request.getUserPhoto());
            if (!TextUtils.isEmpty(request.getSkillPhoto())) {
                params.put("skillPhoto", request.getSkillPhoto());
            }
            params.put("skillAudio", request.getSkillAudio());
            params.put("intro", request.getIntro());

        }
        HttpClient.getInstance().request("skill/skillauth", params, applyQualificationCallback);
    }

    @Override
    public void requestToken(String channel, String title) {
        // channel and title are passed through unchanged, and a successful call delivers the
        // TokenBean to getTokenSuccess.
        CommonUtils.requestToken(channel, title, new RequestCallback<TokenBean>() {
            @Override
            public void onSuccess(TokenBean data) {
                if (getView() != null) {
                    getView().getTokenSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e!= null) {
                    getView().getTokenFailure(e.message);
                }
            }
        });
    }
}
