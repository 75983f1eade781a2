/*
 * View type for MessagePresenter; adds no callbacks beyond MvpView.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface MessageView extends MvpView {
}
