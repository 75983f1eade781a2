/*
 * Abstract presenter typed to WalletView; declares no operations of its own.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class WalletPresenter extends Presenter<WalletView> {

}
