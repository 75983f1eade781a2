/*
 * View type for SettingsPresenter; adds no callbacks beyond MvpView.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface SettingsView extends MvpView {
}
