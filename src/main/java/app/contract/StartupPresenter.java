/*
 * Startup contract with one action, initialize, whose view is a StartupView.
 */
package app.contract;

import app.ui.mvp.Presenter;

public abstract class StartupPresenter  extends Presenter<StartupView>{
    public abstract void initialize();
}
