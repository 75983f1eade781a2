/*
 * Callbacks through which a SystemMessageView receives either an error message or a list of
 * SystemMessageBean rows.
 */
package app.message.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.message.bean.SystemMessageBean;

import java.util.List;

public interface SystemMessageView extends MvpView {

    void getDataFailure(String msg);

    void getDataSuccess(List<SystemMessageBean> list);

}
