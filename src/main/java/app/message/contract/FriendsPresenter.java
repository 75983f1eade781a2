/*
 * Abstract presenter bound to FriendsView whose one operation requests a numbered page.
 */
package app.message.contract;

import app.ui.mvp.Presenter;

public abstract class FriendsPresenter extends Presenter<FriendsView> {
    public abstract void loadPage(int page);
}
