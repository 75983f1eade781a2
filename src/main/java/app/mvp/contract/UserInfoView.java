/*
 * Profile update outcome: success hands back a UserInfo, and failure hands back a message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;

public interface UserInfoView extends MvpView {
    void submitSuccess(UserInfo userInfo);
    void submitFailure(String msg);
}
