/*
 * Abstract presenter typed to SettingsView; declares no operations of its own.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class SettingsPresenter extends Presenter<SettingsView> {

}
