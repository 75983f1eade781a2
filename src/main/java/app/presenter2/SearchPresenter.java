/*
 * Searches users by keyword, one page at a time, and follows a found user, passing outcomes to the
 * view. Search builds HttpParams with an optional page entry and a key; follow goes through
 * CommonUtils.follow and reports the user id that was asked for.
 */
package app.presenter2;

import app.common.CommonUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.SearchUserPresenter;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

/**
 * 搜索用户P层
 */
public class SearchPresenter extends SearchUserPresenter {

    @Override
    public void searchUsers(int pageIndex, String key) {

        BaseRequestCallback<List<UserInfo>> callBack = new BaseRequestCallback<List<UserInfo>>() {

            @Override
            public void onSuccess(List<UserInfo> result) {
                if (getView() != null) {
                    getView().getSearchDataSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (e != null && getView() != null) {
                    getView().getSearchDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // Only a positive pageIndex adds "pagenum"; 0 or below leaves paging out while the key is
        // still sent.
        if (pageIndex > 0) {
            ActivityNavigator.putPage(pageIndex, "", httpParams, "pagenum");
        }
        // key is put even when null or empty.
        httpParams.put("key", key);
        HttpClient.getInstance().request("", httpParams, callBack);
    }


    @Override
    public void followSearchedUser(String userId) {

        CommonUtils.follow(userId, new BaseRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    // The userId captured from the argument is reported, since the String result
                    // is not used.
                    getView().onFollowSuccess(userId);
                }

            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onFollowFailure(e.message);
                }
            }
        });

    }

}
