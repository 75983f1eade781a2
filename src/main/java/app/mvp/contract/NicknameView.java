/*
 * Nickname update outcome: success receives the new name, and failure receives an error message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;

public interface NicknameView extends MvpView {
    void submitSuccess(String newName);

    void submitFailure(String errorMsg);
}
