/*
 * Callbacks through which a FocusView receives either an error message or a list of UserInfo.
 */
package app.message.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface FocusView extends MvpView {

    void getDataFailure(String msg);

    void getDataSuccess(List<UserInfo> list);
}
