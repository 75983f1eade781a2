/*
 * Presenter for QualificationView: requestToken takes a username and icard, and applyQualification
 * takes an ApplyQualificationRequest.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.home.bean.ApplyQualificationRequest;

public abstract class QualificationPresenter extends Presenter<QualificationView> {

    public abstract void requestToken(String username, String icard);

    public abstract void applyQualification(ApplyQualificationRequest request);
}
