/*
 * Receives FollowPresenter output: a UserInfo page, toast text, and success or failure messages
 * for a follow toggle.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

import java.util.List;

public interface FollowView extends MvpView {
    void showFollowers(List<UserInfo> userList);

    void showFollowToast(String msg);

    void onFollowSuccess(String msg);
    void onFollowFailure(String msg);
}
