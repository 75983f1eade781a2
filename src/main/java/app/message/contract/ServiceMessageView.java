/*
 * Callbacks through which a ServiceMessageView receives either an error message or a list of
 * ServiceMessageBean rows.
 */
package app.message.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.message.bean.ServiceMessageBean;

import java.util.List;

public interface ServiceMessageView extends MvpView {

    void getDataFailure(String msg);

    void getDataSuccess(List<ServiceMessageBean> list);
}
