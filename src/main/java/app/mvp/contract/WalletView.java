/*
 * View type for WalletPresenter; adds no callbacks beyond MvpView.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface WalletView extends MvpView {
}
