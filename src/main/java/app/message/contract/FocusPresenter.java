/*
 * Abstract presenter bound to FocusView whose one operation requests a numbered page.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class FocusPresenter extends Presenter<FocusView> {
    public abstract void loadPage(int page);
}
