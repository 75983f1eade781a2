/*
 * Abstract presenter typed to CertificateView; declares no operations of its own.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class CertificatePresenter extends Presenter<CertificateView> {

}
