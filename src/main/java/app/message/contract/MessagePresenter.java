/*
 * Abstract presenter bound to MessageView, with two no-argument loads: loadData and loadRecent.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class MessagePresenter extends Presenter<MessageView> {

    public abstract void loadData();

    public abstract void loadRecent();
}
