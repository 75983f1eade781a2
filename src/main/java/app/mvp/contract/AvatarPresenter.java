/*
 * Abstract presenter typed to AvatarView; declares no operations of its own.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class AvatarPresenter extends Presenter<AvatarView> {
}
