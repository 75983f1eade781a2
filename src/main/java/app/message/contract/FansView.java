/*
 * Callbacks through which a FansView receives either an error message or a list of UserInfo.
 */
package app.message.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface FansView extends MvpView {

    void getDataFailure(String msg);

    void getDataSuccess(List<UserInfo> list);
}
