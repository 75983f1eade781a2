/*
 * Abstract presenter bound to SystemMessageView whose one operation requests a numbered page.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class SystemMessagePresenter extends Presenter<SystemMessageView> {
    public abstract void loadPage(int page);

}
