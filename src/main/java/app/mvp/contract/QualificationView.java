/*
 * Two callback pairs: the getToken pair delivers a TokenBean on success, while the getData pair
 * reports only messages.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.TokenBean;

public interface QualificationView extends MvpView {
    void getDataSuccess(String msg);
    void getDataFailure(String msg);

    void getTokenSuccess(TokenBean tokenBean);
    void getTokenFailure(String msg);
}
