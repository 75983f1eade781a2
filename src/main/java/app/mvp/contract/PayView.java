/*
 * A WeChat payment hands back PayParams on success, while a balance payment reports both success
 * and failure only as a message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.PayParams;

public interface PayView extends MvpView {

    void getWeChatParamsSuccess(PayParams payParams);
    void getWeChatParamsFailure(String msg);

    void accountBalancePaySuccess(String message);
    void accountBalancePayFailure(String message);
}
