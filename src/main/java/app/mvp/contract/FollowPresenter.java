/*
 * Presenter for FollowView: loads the follow list by page number and toggles following by user
 * name.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class FollowPresenter extends Presenter<FollowView> {

    public abstract void loadFollowList(int pageNum);

    public abstract void toggleFollow(String userName);

}
