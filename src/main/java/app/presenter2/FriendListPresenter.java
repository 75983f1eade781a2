/*
 * Loads a paged user list and removes a single user through HttpClient, handing each outcome to
 * the attached view. Both methods first build an anonymous BaseRequestCallback and then fill
 * HttpParams and send the request. The callbacks look up getView() only when the response arrives,
 * so a view detached in the meantime is not notified. On failure, only the exception's message
 * text reaches the view.
 */
package app.presenter2;

import android.text.TextUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.UserListPresenter;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

/**
 * 用户列表P层
 */
public class FriendListPresenter extends UserListPresenter {

    @Override
    public void loadUserPage(int pageIndex) {

        BaseRequestCallback<List<UserInfo>> callBack = new BaseRequestCallback<List<UserInfo>>() {

            @Override
            public void onSuccess(List<UserInfo> result) {
                // The view is checked here, at response time, not when the request is sent; a null
                // result is still forwarded to getDataSuccess.
                if (getView() != null) {
                    getView().getDataSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (e != null && getView() != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // A pageIndex of zero or below adds no paging entry, so the request carries empty
        // HttpParams; pageIndex 3 goes through ActivityNavigator.putPage under the key "pagenum".
        if (pageIndex > 0) {
            ActivityNavigator.putPage(pageIndex, "", httpParams, "pagenum");
        }

        HttpClient.getInstance().request("", httpParams, callBack);
    }


    @Override
    public void removeUser(String userId) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().removeSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (e != null && getView() != null) {
                    getView().removeFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // A null or empty userId leaves the userId key out entirely, and the request is still
        // sent.
        if (!TextUtils.isEmpty(userId)) {
            httpParams.put("userId", userId);
        }

        HttpClient.getInstance().request("", httpParams, callBack);

    }
}
