package com.evtenia.withme.home.activity;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.widgets.ColorDialog;

/**
 * Positive action of the block confirmation dialog. It holds the activity and the user the menu
 * was built for.
 */
public class OtherUserInfoActivity$1 implements ColorDialog.OnPositiveListener {
    public final OtherUserInfoActivity activity;

    public final UserInfo info;

    public OtherUserInfoActivity$1(OtherUserInfoActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }


    @Override
    public void onClick(ColorDialog dialog) {
        // The presenter call uses the captured user's uid. The dialog is dismissed only when one
        // is passed in.
        activity.mPresenter.blockUser(info.getUid());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
