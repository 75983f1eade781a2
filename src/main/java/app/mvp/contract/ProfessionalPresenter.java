/*
 * Presenter for ProfessionalView: submits a UserInfo profile and loads the list of professionals.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.entrance.bean.UserInfo;

public abstract class ProfessionalPresenter extends Presenter<ProfessionalView> {
    public abstract void submitProfile(UserInfo userInfo);
    public abstract void loadProfessionals();
}
