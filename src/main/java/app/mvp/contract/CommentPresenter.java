package app.mvp.contract;

import app.ui.mvp.Presenter;

/**
 * Comments are loaded by user and skill type a page at a time; blocking and unblocking are keyed
 * by barUserId.
 */
public abstract class CommentPresenter extends Presenter<CommentView> {
    public abstract void loadComments(String userId, String skillType, int page);
    public abstract void unblockCommenter(String barUserId);
    public abstract void blockCommenter(String barUserId);
}
