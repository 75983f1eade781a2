/*
 * Presenter for UserInfoView that submits an edited UserInfo through updateUserInfo.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.entrance.bean.UserInfo;

public abstract class UserInfoPresenter extends Presenter<UserInfoView> {

    public abstract void updateUserInfo(UserInfo userInfo);

}
