/*
 * Presenter typed to InvitationView that sends an InvitationRequest through sendInvitation.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.home.bean.InvitationRequest;

public abstract class InvitationPresenter extends Presenter<InvitationView> {
    public abstract void sendInvitation(InvitationRequest invitationRequest);
}
