/*
 * Callbacks for the message list, in two pairs: a failure text or MessageBean rows, and
 * RecentContact entries or an error text.
 */
package app.message.contract;

import app.ui.mvp.MvpView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtenia.withme.message.bean.MessageBean;

import java.util.List;

public interface MessageView extends MvpView {

    void getDataFailure(String msg);

    void getDataSuccess(List<MessageBean> list);

    void showRecentContacts(List<RecentContact> messages);

    void showError(String msg);
}
