/*
 * Startup view that declares no callbacks beyond those of MvpView.
 */
package app.contract;

import app.ui.mvp.MvpView;

public interface StartupView extends MvpView {
}
