package com.evtenia.withme.home.adapter;

import android.view.View;

import app.home.adapter.BlackListBinder;
import app.mvp.contract.UserListPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.home.activity.BlackListView;

/**
 * Click handler for one blacklist row. It holds the binder and the user that were bound when the
 * row was created.
 */
public class BlackListAdapter$1 implements View.OnClickListener {
    public final BlackListBinder binder;
    public final UserInfo userInfo;

    public BlackListAdapter$1(BlackListBinder blackListBinder, UserInfo userInfo) {
        this.binder = blackListBinder;
        this.userInfo = userInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        BlackListBinder.BlackListListener blackListListener = this.binder.listener;
        if (blackListListener != null) {
            UserInfo userInfo = this.userInfo;
            // The binder's listener must be a BlackListView, or this cast throws.
            BlackListView blackListView = (BlackListView) blackListListener;
            blackListView.activity.dialogOn();
            if (userInfo != null) {
                ((UserListPresenter) blackListView.activity.mPresenter).removeUser(userInfo.getUid());
            }
        }
    }
}
