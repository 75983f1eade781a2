package app.mvp.contract;

import app.ui.mvp.Presenter;

/**
 * commentType is a plain int, and blockCommenter is keyed by barUserId.
 */
public abstract class CommentPresenter extends Presenter<CommentView> {
    public abstract void loadComments(String postId);
    public abstract void postComment(String postId,String content,int commentType);
    public abstract void blockCommenter(String barUserId);
}
