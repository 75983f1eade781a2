/*
 * Presenter for UserActionView whose five calls all take a barUserId: load that user's info, block
 * or unblock the user, and follow or unfollow the user.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class UserActionPresenter extends Presenter<UserActionView> {

    public abstract void loadUserInfo(String barUserId);

    public abstract void blockUser(String barUserId);

    public abstract void unblockUser(String barUserId);

    public abstract void unfollowUser(String barUserId);

    public abstract void followUser(String barUserId);


}
