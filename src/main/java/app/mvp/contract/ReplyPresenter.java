/*
 * Presenter for ReplyView that submits reply text through submitReply.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class ReplyPresenter extends Presenter<ReplyView> {
    public abstract void submitReply(String replyContent);
}
