/*
 * Feeds the message screen from two independent sources. loadData requests message/list through
 * HttpClient with no parameters and passes either the parsed MessageBean list or the error text to
 * the view. loadRecent reads recent contacts from the NIM MsgService on the calling thread and
 * hands them over directly. Each hand-off checks getView() so that a detached view is skipped.
 */
package app.message.presenter;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.message.contract.MessagePresenter;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.message.bean.MessageBean;

import java.util.List;

/**
 * 消息列表P层：服务端消息行（message/list）和云信最近会话。
 */
public class MessagePresenterImpl extends MessagePresenter {

    @Override
    public void loadData() {
        BaseRequestCallback<List<MessageBean>> callback = new BaseRequestCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> list) {
                if (getView() != null) {
                    getView().getDataSuccess(list);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        // An empty HttpParams sends no form fields, so this list is fetched whole rather than
        // paged.
        HttpClient.getInstance().request("message/list", new HttpParams(), callback);
    }

    /**
     * Asks the IM service for the recent contacts and hands them to the view.
     */
    @Override
    public void loadRecent() {
        // The query runs even when no view is attached, and its result is passed on unchanged,
        // whether null or empty.
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContacts();
        if (getView() != null) {
            getView().showRecentContacts(contacts);
        }
    }
}
