/*
 * Results of submitting skills and of loading the skill list, each with a failure-message
 * callback.
 */
package app.contract;

import app.ui.mvp.MvpView;

import com.evtenia.withme.home.bean.SkillBean;

import java.util.List;

public interface SkillView extends MvpView{
    void onSubmitSuccess(String result);
    void onSubmitFailure(String msg);
    void getSkillListSuccess(List<SkillBean> skillBeanList);
    void getSkillListFailure(String msg);
}
