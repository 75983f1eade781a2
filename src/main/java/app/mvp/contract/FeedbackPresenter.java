/*
 * Presenter for FeedbackView that submits feedback text through submitFeedback.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class FeedbackPresenter extends Presenter<FeedbackView> {
    public abstract void submitFeedback(String content);
}
