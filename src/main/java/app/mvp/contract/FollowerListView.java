/*
 * Receives a page of followers as UserInfo entries, or a failure message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface FollowerListView extends MvpView {
    void getDataSuccess(List<UserInfo> userInfoList);

    void getDataFailure(String msg);
}
