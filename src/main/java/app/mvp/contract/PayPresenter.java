/*
 * Presenter for PayView offering two ways to pay an OrderInfoBean: from the account balance or
 * through WeChat.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.home.bean.OrderInfoBean;

public abstract class PayPresenter extends Presenter<PayView> {

    public abstract void payByBalance(OrderInfoBean order);

    public abstract void payByWeChat(OrderInfoBean order);
}
