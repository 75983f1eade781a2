/*
 * Shows the settings screen: the cached user's avatar, nickname and id, rows that open account,
 * guild, certification and block-list screens, and a logout button. Logout goes through the
 * presenter, which answers with logoutSuccess or logoutFailure, and both close the progress dialog
 * opened on the click. On success the stored user entry and the NIM SDK session are cleared before
 * the login screen opens.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mvp.contract.LogoutPresenter;
import app.mvp.contract.LogoutView;
import app.util.PrefsStore;
import app.util.UserInfoCache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;

public class SettingsActivity extends MvpBaseActivity<LogoutView, LogoutPresenter> implements View.OnClickListener, LogoutView{
    public ImageView mIvBack;
    public TextView mTvTitle;
    public RoundedImageView mIvAvatar;
    public TextView mTvName;
    public TextView mTvAccountId;
    public RelativeLayout mRlAccountAndSecurity;
    public RelativeLayout mRlMinorProtected;
    public RelativeLayout mRlGuildId;
    public RelativeLayout mRlRedsCertification;
    public RelativeLayout mRlBlackList;
    public CheckBox mCbNotDisturb;
    public TextView mTvLoginOut;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public LogoutPresenter createPresenter() {
        return new app.presenter2.LogoutPresenter();
    }

    @Override
    public LogoutView createView() {
        return this;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.mIvBack);
        mTvTitle = findViewById(R.id.mTvTitle);
        mIvAvatar = findViewById(R.id.mIvAvatar);
        mTvName = findViewById(R.id.mTvName);
        mTvAccountId = findViewById(R.id.mTvAccountId);
        mRlAccountAndSecurity = findViewById(R.id.mRlAccountAndSecurity);
        mRlMinorProtected = findViewById(R.id.mRlMinorProtected);
        mRlGuildId = findViewById(R.id.mRlGuildId);
        mRlRedsCertification = findViewById(R.id.mRlRedsCertification);
        mRlBlackList = findViewById(R.id.mRlBlackList);
        mCbNotDisturb = findViewById(R.id.mCbNotDisturb);
        mTvLoginOut = findViewById(R.id.mTvLoginOut);
    }

    @Override
    public void getData() {

    }

    public void getDataFailure(String errorMsg) {

    }

    public void getDataSuccess() {

    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mRlAccountAndSecurity.setOnClickListener(this);
        mRlMinorProtected.setOnClickListener(this);
        mRlGuildId.setOnClickListener(this);
        mRlRedsCertification.setOnClickListener(this);
        mRlBlackList.setOnClickListener(this);
        mTvLoginOut.setOnClickListener(this);

        mTvTitle.setText(R.string.withme_84);
        // The header is filled once from the cache; a null user leaves the views as laid out, and
        // changes made elsewhere show only if setView runs again.
        UserInfo info = UserInfoCache.getCachedUserInfo();
        if (info != null) {
            CommonUtils.loadImage(this, info.getPhoto(), mIvAvatar);
            mTvName.setText(info.getNickname());
            mTvAccountId.setText(info.getUid());
        }

        mCbNotDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    /**
     * Each row opens its screen as a new activity on top of settings, while back finishes this
     * one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mRlAccountAndSecurity:
                startActivity(new Intent(this, AccountAndSecurityActivity.class));
                break;
            case R.id.mRlGuildId:
                startActivity(new Intent(this, GuildIdActivity.class));
                break;
            case R.id.mRlRedsCertification:
                startActivity(new Intent(this, RedCertificationActivity.class));
                break;
            case R.id.mRlBlackList:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.mTvLoginOut:
                // The dialog opens before the request so it covers the whole round trip; each of
                // the two logout callbacks closes it.
                dialogOn();
                mPresenter.logout();
                break;
            default:
                break;
        }
    }

    /**
     * 接口返回信息
     * @param successCode
     */
    @Override
    public void logoutSuccess(String successCode) {
        // The dialog is closed first, before the screen navigates away.
        dialogOff();
        // 清楚缓存用户信息
        PrefsStore.getInstance().remove("userInfo");
        // The NIM SDK session is logged out as well as the app's own, so the IM connection does
        // not stay signed in as the old user.
        NIMClient.getService(AuthService.class).logout();
        // 跳转到登陆页
        CommonUtils.navigateToLogin(this);
    }

    @Override
    public void logoutFailure(String errorMsg) {
        // On failure nothing local is cleared: the user stays signed in and on this screen, with
        // the server message shown.
        dialogOff();
        CommonUtils.showToast(this, errorMsg);
    }
}
