/*
 * Presenter for SearchUserView: searches users by nickname one page at a time and follows a result
 * by barUserId.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class SearchUserPresenter extends Presenter<SearchUserView> {

    public abstract void searchUsers(int pageNum, String nickName);

    public abstract void followSearchedUser(String barUserId);
}
