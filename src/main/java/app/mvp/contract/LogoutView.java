/*
 * Success and failure callbacks for logout, each carrying a message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface LogoutView extends MvpView {
    void logoutSuccess(String msg);

    void logoutFailure(String msg);
}
