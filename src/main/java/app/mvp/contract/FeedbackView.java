/*
 * Success and failure message callbacks for a feedback submission.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface FeedbackView extends MvpView {
    void submitSuccess(String msg);
    void submitFailure(String msg);
}
