/*
 * Presenter for NicknameView that submits a new nickname through updateNickname.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class NicknamePresenter extends Presenter<NicknameView> {
    public abstract void updateNickname(String nickname);
}
