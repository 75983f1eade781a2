/*
 * Abstract presenter bound to FansView whose one operation requests a numbered page.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class FansPresenter extends Presenter<FansView> {
    public abstract void loadPage(int page);
}
