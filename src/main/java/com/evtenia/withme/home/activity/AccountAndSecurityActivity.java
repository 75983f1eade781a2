/*
 * Shows an account screen with tappable rows for the phone, two linked accounts, the security
 * phone, role certification and cancellation, and sends every row's click to one handler. initView
 * looks up each view. setView fills the texts from UserInfoCache and registers this activity as
 * listener, so it needs initView to have run first. No presenter or view is created, and the
 * screen keeps no state beyond its view references. Both phone rows lead, after a confirmation
 * dialog, to ModifyBindPhoneActivity, and only the integer "flag" extra tells the two apart.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.util.DialogUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.ColorDialog;

public class AccountAndSecurityActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> implements View.OnClickListener {

    public ImageView mIvBack;

    public TextView mTvTitle;
    public RelativeLayout mRlPhone;
    public TextView mTvPhone;
    public RelativeLayout mRlWechat;
    public TextView mTvWechat;
    public RelativeLayout mRlQQ;
    public TextView mTvQq;
    public RelativeLayout mRlSecurityPhone;
    public TextView mTvSecurityPhone;
    public RelativeLayout mRlRoleCertification;
    public TextView mTvRoleCertification;
    public RelativeLayout mRlCancellation;
    public TextView mTvCancellation;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRlPhone = findViewById(R.id.rl_phone);
        mTvPhone = findViewById(R.id.tv_phone);
        mRlWechat = findViewById(R.id.rl_wechat);
        mTvWechat = findViewById(R.id.tv_wechat);
        mRlQQ = findViewById(R.id.rl_qq);
        mTvQq = findViewById(R.id.tv_qq);
        mRlSecurityPhone = findViewById(R.id.rl_security_phone);
        mTvSecurityPhone = findViewById(R.id.tv_security_phone);
        mRlRoleCertification = findViewById(R.id.rl_role_certification);
        mTvRoleCertification = findViewById(R.id.tv_role_certification);
        mRlCancellation = findViewById(R.id.rl_cancellation);
        mTvCancellation = findViewById(R.id.tv_cancellation);
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.account_security);
        // The phone row and the security phone row both show the same cached value from
        // UserInfoCache.getPhone().
        mTvPhone.setText(UserInfoCache.getPhone());
        mTvSecurityPhone.setText(UserInfoCache.getPhone());
        // The certification label is always set to the not-finished text here; this screen makes
        // no check of the user's actual status.
        mTvRoleCertification.setText(R.string.not_finish_certification);
        // onClick dispatches on the view id, so a row registered here acts only if its id has a
        // matching case there.
        mIvBack.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlWechat.setOnClickListener(this);
        mRlQQ.setOnClickListener(this);
        mRlSecurityPhone.setOnClickListener(this);
        mRlRoleCertification.setOnClickListener(this);
        mRlCancellation.setOnClickListener(this);
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        // Returning null gives this screen no presenter; nothing in this class calls mPresenter.
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_account_and_security;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_wechat:
                // isAppInstalled is asked about the given Android package name, and a tip toast
                // appears only when that package is absent.
                if (!CommonUtils.isAppInstalled(this, "com.tencent.mm")) {
                    CommonUtils.showToast(this, R.string.tip_wechat);
                }
                break;

            case R.id.rl_qq:
                // Same check as the row above, with its own package name and tip text.
                if (!CommonUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    CommonUtils.showToast(this, R.string.tip_qq);
                }
                break;

            case R.id.rl_phone:
                // The listener passed here is the only code that acts on the dialog; it dismisses
                // the dialog and then opens the bind-phone screen.
                DialogUtils.showConfirmDialog(this,
                        CommonUtils.getString(R.string.modify_phone_tips),
                        new ColorDialog.OnPositiveListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                // 修改手机号
                                if (null != dialog) {
                                    dialog.dismiss();

                                    Context context = AccountAndSecurityActivity.this;
                                    if (null != context) {
                                        Intent intent = new Intent(context, ModifyBindPhoneActivity.class);
                                        // The "flag" value is the only difference from the
                                        // security-phone branch, which sends 1 to the same
                                        // activity.
                                        intent.putExtra("flag", 0);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                break;

            case R.id.rl_security_phone:
                DialogUtils.showConfirmDialog(this,
                        CommonUtils.getString(R.string.modify_security_phone_tips),
                        new ColorDialog.OnPositiveListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                // 修改密保手机
                                if (null != dialog) {
                                    dialog.dismiss();

                                    Context context = AccountAndSecurityActivity.this;
                                    if (null != context) {
                                        Intent intent = new Intent(context, ModifyBindPhoneActivity.class);
                                        // 1 marks the security-phone case; the phone branch above
                                        // sends 0 under the same key.
                                        intent.putExtra("flag", 1);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                break;

            case R.id.rl_role_certification:
                // Certification opens directly, with no confirmation dialog and no extras.
                Intent intent = new Intent(this, RoleCertificationActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
