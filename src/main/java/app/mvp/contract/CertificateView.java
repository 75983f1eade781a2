/*
 * View type for CertificatePresenter; adds no callbacks beyond MvpView.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface CertificateView extends MvpView {
}
