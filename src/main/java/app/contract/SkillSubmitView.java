/*
 * Results for submitting user info and for loading skill types, each with its own failure-message
 * callback.
 */
package app.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.home.bean.SkillListResponse;

public interface SkillSubmitView extends MvpView{
    void submitSuccess(UserInfo userInfo);
    void submitFailure(String msg);
    void getDataSuccess(SkillListResponse skillListResponse);
    void getDataFailure(String msg);
}
