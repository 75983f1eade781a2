/*
 * Performs friend actions on one user (block, unblock, follow, unfollow) and loads another user's
 * profile. Each is a single request whose result goes to a matching success or failure method on
 * the view. Block, unblock, unfollow and the profile load go straight through HttpClient, while
 * follow goes through CommonUtils.follow. Callbacks check getView() before touching it and report
 * failures only with a non-null exception. No fields are kept, so each call builds its own
 * callback and parameters.
 */
package app.presenter2;

import app.http.HttpClient;
import app.http.callback.RequestCallback;
import app.mvp.contract.UserActionPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import app.common.CommonUtils;

public class FriendPresenter extends UserActionPresenter {


    @Override
    public void blockUser(String userId) {
        RequestCallback<String>  blockCallback = new RequestCallback<String> () {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().onBlockSuccess(s);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().onBlockFailure(e.message);
                }
            }
        };

        // blackuid names the target for both friend/addblack and friend/delblack. Block and
        // unblock therefore differ only in endpoint and view callbacks.
        HttpParams params = new HttpParams();
        params.put("blackuid", userId);
        HttpClient.getInstance().request("friend/addblack", params, blockCallback);
    }

    /**
     * Follows userId through friend/addinterest. The outcome goes to onFollowSuccess or
     * onFollowFailure.
     */
    @Override
    public void followUser(String userId) {
        // Unlike the other actions, this request is built by CommonUtils.follow, and only the
        // callback is defined here.
        CommonUtils.follow(userId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().onFollowSuccess(s);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A null exception means neither follow callback reaches the view.
                if (getView() != null && e != null) {
                    getView().onFollowFailure(e.message);
                }
            }
        });
    }

    @Override
    public void unblockUser(String userId) {
        RequestCallback<String>  cancelBlockCallback = new RequestCallback<String> () {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().onCancelBlockSuccess(s);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().onCancelBlockFailure(e.message);
                }
            }
        };

        HttpParams params = new HttpParams();
        params.put("blackuid", userId);
        HttpClient.getInstance().request("friend/delblack", params, cancelBlockCallback);
    }

    @Override
    public void unfollowUser(String userId) {
        RequestCallback<String> cancelFollowCallback = new RequestCallback<String> () {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().onCancelFollowSuccess(s);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().onCancelFollowFailure(e.message);
                }
            }
        };

        HttpParams params = new HttpParams();
        // Unfollow names its target with a different key, delinterestuid, than the block calls do.
        params.put("delinterestuid", userId);
        HttpClient.getInstance().request("friend/delinterest", params, cancelFollowCallback);
    }

    @Override
    public void loadUserInfo(String userId) {
        RequestCallback<UserInfo> userInfoCallback = new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (getView() != null) {
                    getView().getUserInfoSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().getUserInfoFailure(e.message);
                }
            }
        };

        HttpParams params = new HttpParams();
        // The profile is fetched by uid from usr/otherinfo, and the parsed UserInfo is handed
        // unchanged to getUserInfoSuccess.
        params.put("uid", userId);
        HttpClient.getInstance().request("usr/otherinfo", params, userInfoCallback);
    }


}
