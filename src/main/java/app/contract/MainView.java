/*
 * Main-screen results: the logged-in user or a failure message, and details of an available newer
 * version.
 */
package app.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.entrance.bean.VersionInfo;

public interface MainView extends MvpView{
    void getLoginUserInfoFailure(String msg);
    void getLoginUserInfoSuccess(UserInfo userInfo);
    void onObtainNewVersion(VersionInfo info);
}
