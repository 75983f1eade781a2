/*
 * View type for AvatarPresenter; adds no callbacks beyond MvpView.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface AvatarView extends MvpView {
}
