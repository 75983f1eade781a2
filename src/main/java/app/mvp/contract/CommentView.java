/*
 * Receives CommentPresenter results as success and failure pairs: loading yields a CommentBean
 * list, while blocking and unblocking (named CancelBlock) report messages.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.CommentBean;

import java.util.List;

public interface CommentView extends MvpView {
    void getCommentSuccess(List<CommentBean> commentBeans);
    void getCommentFailure(String msg);

    void onBlockSuccess(String msg);
    void onBlockFailure(String msg);

    void onCancelBlockSuccess(String msg);
    void onCancelBlockFailure(String msg);
}
