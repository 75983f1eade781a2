/*
 * Skill actions: load the user's current skills, and submit a changed skill list.
 */
package app.contract;

import app.ui.mvp.Presenter;

import com.evtenia.withme.home.bean.SkillBean;

import java.util.List;

public abstract class SkillPresenter  extends Presenter<SkillView>{
    public abstract void submitSkills(List<SkillBean> skillBeanList);
    public abstract void loadSkills();
}
