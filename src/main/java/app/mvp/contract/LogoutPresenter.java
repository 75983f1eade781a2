/*
 * Presenter typed to LogoutView with one parameterless logout operation.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class LogoutPresenter extends Presenter<LogoutView> {
    public abstract void logout();
}
