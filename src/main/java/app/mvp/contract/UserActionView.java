/*
 * Five success and failure pairs, one per UserActionPresenter call: user info arrives as a
 * UserInfo and the other results as messages; the unblock and unfollow results use the CancelBlock
 * and CancelFollow names.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

public interface UserActionView extends MvpView {

    void getUserInfoSuccess(UserInfo userInfo);
    void getUserInfoFailure(String msg);

    void onBlockSuccess(String msg);
    void onBlockFailure(String msg);

    void onCancelBlockSuccess(String msg);
    void onCancelBlockFailure(String msg);

    void onFollowSuccess(String msg);
    void onFollowFailure(String msg);

    void onCancelFollowSuccess(String msg);
    void onCancelFollowFailure(String msg);

}
