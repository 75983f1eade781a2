/*
 * Receives a page of users as UserInfo entries and removal outcomes as messages, each through a
 * success and a failure callback.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface UserListView extends MvpView {
    void getDataSuccess(List<UserInfo> userInfoList);
    void getDataFailure(String msg);

    void removeSuccess(String msg);
    void removeFailure(String msg);
}
