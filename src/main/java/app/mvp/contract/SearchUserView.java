/*
 * Receives search pages as UserInfo entries and follow outcomes as messages, each through a
 * success and a failure callback.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface SearchUserView extends MvpView {
    void onFollowSuccess(String msg);
    void onFollowFailure(String msg);

    void getSearchDataSuccess(List<UserInfo> userInfoList);
    void getSearchDataFailure(String msg);
}
