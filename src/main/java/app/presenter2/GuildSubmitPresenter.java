/*
 * Sends a guild id through HttpClient and reports the result to the view; the guild id arrives
 * through the inherited updateNickname method. A null success body or a null exception is dropped
 * without any view call.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.NicknamePresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

/**
 * 提交公会P层
 */
public class GuildSubmitPresenter extends NicknamePresenter {

    @Override
    public void updateNickname(String guildId) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike the failure branch, success also requires a non-null result before
                // submitSuccess is called.
                if (getView() != null && result != null) {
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

        HttpParams httpParams = new HttpParams();
        // guildId is put without any check, so whatever value the caller passes is sent.
        httpParams.put("guildId", guildId);

        HttpClient.getInstance().request("", httpParams, callBack);

    }
}
