/*
 * Main-screen actions: fetch the current user, bind the push alias and check for a newer version.
 */
package app.contract;

import app.ui.mvp.Presenter;

public abstract class MainPresenter  extends Presenter<MainView>{
    public abstract void loadUserInfo();
    public abstract void bindPushAlias();
    public abstract void checkVersion();
}
