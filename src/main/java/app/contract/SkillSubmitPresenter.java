/*
 * Profile setup: submit user info and load the skill types to choose from.
 */
package app.contract;

import app.ui.mvp.Presenter;

import com.evtenia.withme.entrance.bean.UserInfo;

public abstract class SkillSubmitPresenter extends Presenter<SkillSubmitView>{
    abstract public void submitUserInfo(UserInfo userInfo);
    abstract public void loadSkillTypes();
}
