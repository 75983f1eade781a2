/*
 * Collects a real name and an ID card number and checks both locally: an empty name, or a card
 * that CommonUtils.isValidIdCard rejects, shows a toast. It uses no presenter or view contract and
 * loads no data. Only the back button and the next button react to clicks, both wired in setView
 * using the views found in initView.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

import java.text.ParseException;

public class RoleCertificationActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> implements View.OnClickListener {
    public ImageView mIvBack;
    public TextView mTvTitle;
    public EditText mEtRealName;
    public EditText mEtCardNumber;
    public TextView mTvNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_role_certification;
    }

    /**
     * The screen makes no presenter calls, and both factory methods return null.
     */
    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.mIvBack);
        mTvTitle = findViewById(R.id.mTvTitle);
        mEtRealName = findViewById(R.id.mEtRealName);
        mEtCardNumber = findViewById(R.id.mEtCardNumber);
        mTvNext = findViewById(R.id.mTvNext);
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvTitle.setText(R.string.withme_50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvNext:
                // The name check comes first, so an empty name is reported even when the card
                // number is also wrong; the card text is read before that check but used only
                // after it.
                String realName = mEtRealName.getText().toString();
                String cardNumber = mEtCardNumber.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    CommonUtils.showToast(this, R.string.withme_70);
                    return;
                }
                // isValidIdCard may throw ParseException on a birth date it cannot read; that card
                // is invalid too. Both a valid and an invalid card end the click here.
                try {
                    // 校验身份证格式
                    if (!CommonUtils.isValidIdCard(cardNumber)) {
                        CommonUtils.showToast(this, R.string.withme_71);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    CommonUtils.showToast(this, R.string.withme_71);
                }

                break;
            default:
                break;
        }
    }
}
