/*
 * Abstract presenter typed to MessageView; declares no operations of its own.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class MessagePresenter extends Presenter<MessageView> {
}
