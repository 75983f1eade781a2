/*
 * Presenter for UserListView: loads users by page number and removes one user by barUserId.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class UserListPresenter extends Presenter<UserListView> {
    public abstract void loadUserPage(int pageNum);
    public abstract void removeUser(String barUserId);
}
