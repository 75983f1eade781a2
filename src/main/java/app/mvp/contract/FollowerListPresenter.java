/*
 * Presenter for FollowerListView that loads followers one page number at a time.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class FollowerListPresenter extends Presenter<FollowerListView> {

    public abstract void loadFollowers(int pageNum);
}
