/*
 * Loads paged plaza users and toggles following a user, passing results to the view. The list goes
 * through HttpClient to "plaza/list", while follow goes through CommonUtils.follow, so this class
 * builds no parameters for it.
 */
package app.presenter2;

import app.common.CommonUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.FollowPresenter;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

/**
 * 广场列表和关注P层
 */
public class PlazaPresenter extends FollowPresenter {

    @Override
    public void loadFollowList(int pageIndex) {

        BaseRequestCallback<List<UserInfo>> callBack = new BaseRequestCallback<List<UserInfo>>() {

            @Override
            public void onSuccess(List<UserInfo> result) {
                if (getView() != null) {
                    // A null list is passed to showFollowers unchanged.
                    getView().showFollowers(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (e != null && getView() != null) {
                    // Failures in list loading are shown as a toast message, while follow failures
                    // use onFollowFailure.
                    getView().showFollowToast(e.message);
                }

            }
        };

        HttpParams httpParams = new HttpParams();
        // A positive pageIndex is written as "pagenum" via ActivityNavigator.putPage; zero or
        // below sends no paging entry.
        if (pageIndex > 0) {
            ActivityNavigator.putPage(pageIndex, "", httpParams, "pagenum");
        }

        HttpClient.getInstance().request("plaza/list", httpParams, callBack);

    }


    @Override
    public void toggleFollow(String userId) {

        CommonUtils.follow(userId, new BaseRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    // The view receives the userId captured from the method argument, not the
                    // server result, so the view knows which row changed.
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
