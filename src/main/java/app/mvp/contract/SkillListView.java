/*
 * Receives the skill list as a single SkillListResponse, or a failure message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.SkillListResponse;

public interface SkillListView extends MvpView {
    void getDataSuccess(SkillListResponse response);
    void getDataFailure(String msg);
}
