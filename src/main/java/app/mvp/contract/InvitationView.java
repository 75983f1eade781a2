/*
 * Invitation outcome: success hands over an OrderInfoBean, and failure hands over a message
 * string.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.OrderInfoBean;

public interface InvitationView extends MvpView {
    void onInviteSuccess(OrderInfoBean orderInfoBean);
    void onInviteFailure(String msg);
}
