/*
 * Declares no members, so all its behavior comes from CertificatePresenter.
 */
package app.presenter2;

import app.mvp.contract.CertificatePresenter;

public class DefaultPresenter extends CertificatePresenter {
}
