/*
 * Abstract presenter bound to ServiceMessageView whose one operation loads a numbered page
 * together with a type string.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class ServiceMessagePresenter extends Presenter<ServiceMessageView> {

    public abstract void loadPage(int page, String type);
}
