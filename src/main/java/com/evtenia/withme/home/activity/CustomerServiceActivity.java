/*
 * Customer-service screen showing only a title and a back arrow; it has no presenter or view
 * binding, since createPresenter and createView return null and getData does nothing.
 */
package com.evtenia.withme.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.contract.SettingsPresenter;
import app.mvp.contract.SettingsView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：客服中心
 */
public class CustomerServiceActivity extends MvpBaseActivity<SettingsView, SettingsPresenter> implements View.OnClickListener {

    public ImageView mIvBack;
    public TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public SettingsPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mTvTitle.setText(R.string.customer_center);
    }

    @Override
    public SettingsView createView() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener, so this check is the whole of the
        // click handling and simply closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
