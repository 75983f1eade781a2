/*
 * Sets the order-message screen's layout and nothing else: it returns null for both view and
 * presenter, and its setup and data hooks do nothing.
 */
package com.evtenia.withme.message.activity;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class OrderMessageActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void getData() {

    }
}
