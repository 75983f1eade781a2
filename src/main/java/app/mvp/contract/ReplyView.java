/*
 * Success and failure message callbacks for a reply submission.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface ReplyView extends MvpView {
    void submitSuccess(String msg);
    void submitFailure(String msg);
}
