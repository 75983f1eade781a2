/*
 * Sends comment-list and block/unblock requests through the shared HttpClient and relays each
 * outcome to the attached view. Every callback checks getView() first, so a response that arrives
 * after the view is gone is dropped. Failures are forwarded only with a non-null exception,
 * passing its message.
 */
package app.presenter2;

import app.http.HttpClient;
import app.http.callback.RequestCallback;

import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.CommentBean;

import java.util.List;

public class CommentPresenter extends app.mvp.contract.CommentPresenter {
    @Override
    public void blockCommenter(String userId) {
        RequestCallback<String>  blockCallback = new RequestCallback<String> () {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().onBlockSuccess(s);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                // A failure with a null exception reaches neither view method, so the view gets no
                // answer for it.
                if (getView() != null && e != null) {
                    getView().onBlockFailure(e.message);
                }
            }
        };

        // The target user is posted as blackuid to friend/addblack. unblockCommenter sends the
        // same key to friend/delblack.
        HttpParams params = new HttpParams();
        params.put("blackuid", userId);
        HttpClient.getInstance().request("friend/addblack", params, blockCallback);
    }

    @Override
    public void loadComments(String userId, String skillType, int page) {
        RequestCallback<List<CommentBean>>  callback = new RequestCallback<List<CommentBean>>() {
            @Override
            public void onSuccess(List<CommentBean> comments) {
                if (getView() != null) {
                    getView().getCommentSuccess(comments);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().getCommentFailure(e.message);
                }
            }
        };

        HttpParams params = new HttpParams();
        // Paging goes through ActivityNavigator.putPage under the key pagenum. Unlike
        // WalletPresenter, the page is passed even when it is zero or negative.
        ActivityNavigator.putPage(page, "", params, "pagenum");

        // Comments are filtered by both the skill type and the user whose comments are listed.
        params.put("skilltype", skillType);
        params.put("userid", userId);
        HttpClient.getInstance().request("comment/list", params, callback);
    }

    @Override
    public void unblockCommenter(String userId) {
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
}
