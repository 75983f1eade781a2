/*
 * Main screen with three bottom tabs (home, messages, discover), a side drawer that shows the
 * user's profile, and entries that open other screens. The tabs are fragments in fl_content that
 * switchTab shows and hides. currentFrag tracks the visible one, and controlBottomViewShow swaps
 * the tab icons. User info is drawn from the cache first, then reloaded through the presenter at
 * startup, on pull-to-refresh and on a new intent. Successful replies are cached and drawn by
 * setUserInfo, and failures redraw the cached copy. The version check repeats on window focus
 * changes until the presenter answers. On first launch, an agreement dialog is shown.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils.PopupDismissClickListener;
import app.common.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contract.MainPresenter;
import app.contract.MainView;
import app.message.view.MessageTabFragment;
import app.popup.LoginPopupWindow;
import app.popup.SharePopupWindow;
import app.presenter.MainPresenterImpl;
import app.ui.mvp.MvpView;
import app.util.DeviceUtils;
import app.util.PopupDismissListener;
import app.util.PrefsStore;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.discover.fragment.DiscoverFragment;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.entrance.bean.VersionInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.AgreementDialog;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.activity.ApplyQualificationActivity;
import com.evtenia.withme.home.activity.ConnectUsActivity;
import com.evtenia.withme.home.activity.CustomerServiceActivity;
import com.evtenia.withme.home.activity.HelpActivity;
import com.evtenia.withme.home.activity.InvitationListActivity;
import com.evtenia.withme.home.activity.PersonInfoActivity;
import com.evtenia.withme.home.activity.SettingsActivity;
import com.evtenia.withme.home.activity.WalletActivity;
import com.evtenia.withme.home.fragment.HomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends MvpBaseActivity<MainView, MainPresenter> implements View.OnClickListener, MvpView, MainView {

    // Fragment 列表
    public String[] fragmentTags;
    // 当前页面
    public Fragment currentFrag;
    // 首页 Fragment
    public HomeFragment homeFragment;
    /**
     * 首页Tab
     */
    public static final int INDEX_TAB_HOME = 0;
    /**
     * 消息Tab
     */
    public static final int INDEX_TAB_MSG = 1;
    /**
     * 发现Tab
     */
    public static final int INDEX_TAB_DISCOVER = 2;
    /**
     * 消息 Fragment
     */
    public MessageTabFragment messageFragment;
    // 发现 Fragment
    public DiscoverFragment discoverFragment;
    // 没有登录弹框
    public LoginPopupWindow noLoginPop;
    public SharePopupWindow mSharePopup;
    public CustomPopupWindow mCustomerPopup;
    /**
     * Set on any version reply, even a null one. Until then, onWindowFocusChanged calls
     * checkVersion again on every focus change.
     */
    public boolean hasInvokeCheckVersion;

    //ui
    public ImageView mIvHome;
    public RelativeLayout mRlMsg;
    public ImageView mIvDiscover;
    public ImageView mIvHomeSelected;
    public ImageView mIvMsgSelected;
    public ImageView mIvDiscoverSelected;
    public DrawerLayout drawerLayout;

    public RoundedImageView mIvAvatar;
    public TextView mTvName;
    public TextView mTvId;
    public TextView mWallet;
    public RelativeLayout mRlVerify;
    public RelativeLayout mRlBalance;
    public RelativeLayout mRlInvite;
    public RelativeLayout mRlSetting;
    public RelativeLayout mRlCustomerServer;
    public RelativeLayout mRlShare;
    public RelativeLayout mRlHelp;
    public RelativeLayout mRlContactUs;

    public SmartRefreshLayout refreshLayout;
    public TextView mTvSetSkill;

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    public MainView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void getData() {
        CommonUtils.setTranslucentStatus(this);
        // A logged-in user sees the cached profile at once, while the presenter binds the push
        // alias and fetches fresh data.
        if (UserInfoCache.isLoggedIn()) {
            setUserInfo(UserInfoCache.getCachedUserInfo());
            mPresenter.bindPushAlias();
            mPresenter.loadUserInfo();
        }
        boolean hasShowAgreement = PrefsStore.getInstance().getBoolean("hasShowAgreement", false);
        // The flag is saved only on confirm. Cancel closes the activity without saving it, so the
        // dialog returns on the next launch.
        if (!hasShowAgreement) {
            AgreementDialog agreementDialog = new AgreementDialog(mContext);
            agreementDialog.listener = new AgreementDialog.OnClickListener() {

                @Override
                public void onClickConfirm() {
                    PrefsStore.getInstance().putBoolean("hasShowAgreement", true);
                }

                @Override
                public void onClickCancel() {
                    MainActivity.this.finish();
                }
            };
            agreementDialog.show();
        }

    }

    @Override
    public void initView() {
        // Tag order must match INDEX_TAB_HOME, INDEX_TAB_MSG and INDEX_TAB_DISCOVER (0, 1, 2).
        fragmentTags = new String[]{"home", "msg", "discover"};
        noLoginPop = new LoginPopupWindow(this);
        mSharePopup = new SharePopupWindow(this);
        mCustomerPopup = new CustomPopupWindow(this);
        mIvHome = findViewById(R.id.iv_home);
        mRlMsg = findViewById(R.id.rl_msg);
        mIvDiscover = findViewById(R.id.iv_discover);
        mIvHomeSelected = findViewById(R.id.iv_home_selected);
        mIvMsgSelected = findViewById(R.id.iv_msg_selected);
        mIvDiscoverSelected = findViewById(R.id.iv_discover_selected);
        drawerLayout = findViewById(R.id.drawer_layout);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mWallet = findViewById(R.id.wallet);
        mRlVerify = findViewById(R.id.rl_verify);
        mRlBalance = findViewById(R.id.rl_balance);
        mRlInvite = findViewById(R.id.rl_invite);
        mRlSetting = findViewById(R.id.rl_setting);
        mRlCustomerServer = findViewById(R.id.rl_customer_server);
        mRlShare = findViewById(R.id.rl_share);
        mRlHelp = findViewById(R.id.rl_help);
        mRlContactUs = findViewById(R.id.rl_contact_us);
        refreshLayout = findViewById(R.id.refresh_layout);
        mTvSetSkill = findViewById(R.id.tv_set_skill);
    }

    @Override
    public void setView() {
        mIvHome.setOnClickListener(this);
        mRlMsg.setOnClickListener(this);
        mIvDiscover.setOnClickListener(this);
        mRlVerify.setOnClickListener(this);
        mRlBalance.setOnClickListener(this);
        mRlInvite.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mRlCustomerServer.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mRlHelp.setOnClickListener(this);
        mRlContactUs.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvSetSkill.setOnClickListener(this);
        // Opens on the home tab, which also sets currentFrag for later switches.
        switchTab(INDEX_TAB_HOME);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh reloads the profile. Both user info callbacks call finishRefresh, which
        // stops the spinner whether or not the reload succeeds.
        refreshLayout.setOnRefreshListener(layout -> mPresenter.loadUserInfo());

        // The customer-service popup lists a single entry, and a tap at any position opens
        // CustomerServiceActivity.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.saber));
        mCustomerPopup.titleView.setText(R.string.reach_customer_service);
        mCustomerPopup.setItems(data);
        mCustomerPopup.itemClickListener = (parent, position) -> {
            if (mContext != null) {
                mContext.startActivity(new Intent(mContext, CustomerServiceActivity.class));
            }
        };
    }

    // 切换 TAB
    private void switchTab(int index) {
        // Icons are updated first. For the messages tab while logged out, this shows the login
        // popup instead.
        controlBottomViewShow(index);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case INDEX_TAB_HOME:
                MobclickAgent.onEvent(DeviceUtils.appContext, "index");
                // Looking up the tag reuses a fragment the manager already holds, so no second
                // copy is added under the same tag.
                homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(fragmentTags[index]);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, fragmentTags[index]);
                }
                // Hiding instead of replacing keeps the earlier tab's fragment and its state
                // alive. Example: home to discover adds discover if it is new, hides home, shows
                // discover and sets currentFrag to discover.
                if (currentFrag == null) {
                    currentFrag = homeFragment;
                    transaction.show(currentFrag);
                } else {
                    transaction.hide(currentFrag);
                    transaction.show(homeFragment);
                    currentFrag = homeFragment;
                }
                transaction.commit();
                break;
            case INDEX_TAB_MSG:
                // When logged out, no transaction is made and the visible tab stays as it was.
                if (UserInfoCache.isLoggedIn()) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "message");
                    messageFragment = (MessageTabFragment) fragmentManager.findFragmentByTag(fragmentTags[index]);
                    if (messageFragment == null) {
                        messageFragment = new MessageTabFragment();
                        transaction.add(R.id.fl_content, messageFragment, fragmentTags[index]);
                    }
                    if (currentFrag == null) {
                        currentFrag = messageFragment;
                        transaction.show(currentFrag);
                    } else {
                        transaction.hide(currentFrag);
                        transaction.show(messageFragment);
                        currentFrag = messageFragment;
                    }
                    transaction.commit();
                }
                break;
            case INDEX_TAB_DISCOVER:
                MobclickAgent.onEvent(DeviceUtils.appContext, "discover");
                discoverFragment = (DiscoverFragment) fragmentManager.findFragmentByTag(fragmentTags[index]);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    transaction.add(R.id.fl_content, discoverFragment, fragmentTags[index]);
                }
                if (currentFrag == null) {
                    currentFrag = discoverFragment;
                    transaction.show(currentFrag);
                } else {
                    transaction.hide(currentFrag);
                    transaction.show(discoverFragment);
                    currentFrag = discoverFragment;
                }
                transaction.commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                switchTab(INDEX_TAB_HOME);
                break;
            case R.id.rl_msg:
                switchTab(INDEX_TAB_MSG);
                break;
            case R.id.iv_discover:
                switchTab(INDEX_TAB_DISCOVER);
                break;
            case R.id.iv_avatar:
                MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar_personal");
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.rl_verify:
                MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar_certification");
                startActivity(new Intent(this, ApplyQualificationActivity.class));
                break;
            case R.id.rl_balance:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.rl_invite:
                startActivity(new Intent(this, InvitationListActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.rl_customer_server:
                // The customer-service popup opens anchored to its drawer row, and the share popup
                // below is toggled the same way.
                mCustomerPopup.show(mRlCustomerServer);
                break;
            case R.id.rl_share:
                mSharePopup.toggle(mRlShare);
                break;
            case R.id.rl_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.rl_contact_us:
                startActivity(new Intent(this, ConnectUsActivity.class));
                break;
            case R.id.tv_set_skill:
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, SkillSettingsActivity.class));
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always returns to home. Logged-in users get their data reloaded, and
        // otherwise the drawer is closed.
        switchTab(INDEX_TAB_HOME);
        if (UserInfoCache.isLoggedIn()) {
            mPresenter.bindPushAlias();
            mPresenter.loadUserInfo();
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }


    // 控制 Bottom 显示
    private void controlBottomViewShow(int index) {
        switch (index) {
            case INDEX_TAB_HOME:
                // A selected tab's plain icon is made INVISIBLE, so it keeps its space, while the
                // highlighted icon replaces it. Unselected highlights are GONE.
                mIvHome.setVisibility(View.INVISIBLE);
                mRlMsg.setVisibility(View.VISIBLE);
                mIvHomeSelected.setVisibility(View.VISIBLE);
                mIvMsgSelected.setVisibility(View.GONE);
                mIvDiscover.setVisibility(View.VISIBLE);
                mIvDiscoverSelected.setVisibility(View.GONE);
                break;
            case INDEX_TAB_DISCOVER:
                mIvHome.setVisibility(View.VISIBLE);
                mRlMsg.setVisibility(View.VISIBLE);
                mIvHomeSelected.setVisibility(View.GONE);
                mIvMsgSelected.setVisibility(View.GONE);
                mIvDiscover.setVisibility(View.INVISIBLE);
                mIvDiscoverSelected.setVisibility(View.VISIBLE);
                break;
            case INDEX_TAB_MSG:
                if (UserInfoCache.isLoggedIn()) {
                    mRlMsg.setVisibility(View.INVISIBLE);
                    mIvHome.setVisibility(View.VISIBLE);
                    mIvMsgSelected.setVisibility(View.VISIBLE);
                    mIvHomeSelected.setVisibility(View.GONE);
                    mIvDiscover.setVisibility(View.VISIBLE);
                    mIvDiscoverSelected.setVisibility(View.GONE);
                } else {
                    // When logged out, the icons are left as they are and the login popup is
                    // toggled over the message tab.
                    noLoginPop.toggle(mRlMsg);
                }
                break;

        }

    }

    @Override
    public void getLoginUserInfoSuccess(UserInfo result) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // A null result changes neither the cache nor the drawer, and only the refresh spinner is
        // stopped.
        if (result != null) {
            //保存登录信息
            UserInfoCache.saveUserInfo(result);
            setUserInfo(result);
        }
    }

    @Override
    public void getLoginUserInfoFailure(String errorMsg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // On failure, the drawer is redrawn from the cached user. setUserInfo ignores a null user.
        setUserInfo(UserInfoCache.getCachedUserInfo());
    }

    private void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        mTvName.setText(userInfo.getNickname());
        CommonUtils.loadImage(MainActivity.this, userInfo.getPhoto(), mIvAvatar);
        // Float.toString renders the balance. For example, 12.5f shows as "12.5" and 10f as
        // "10.0".
        mWallet.setText(Float.toString(userInfo.getWallet()));
        mTvId.setText(userInfo.getUid());

        // The set-skill entry is hidden when the skills list is empty, and shown when it has
        // entries.
        if (CommonUtils.isEmpty(userInfo.getSkills())) {
            //未设置技能
            mTvSetSkill.setVisibility(View.GONE);
        } else {
            mTvSetSkill.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy() so no popup is left attached to a closing window.
        if (noLoginPop != null) {
            noLoginPop.dismiss();
        }
        if (mSharePopup != null) {
            mSharePopup.dismiss();
        }
        if (mCustomerPopup != null) {
            mCustomerPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onObtainNewVersion(VersionInfo versionInfo) {
        // Set before the null check, so even an empty reply ends the repeated checks.
        hasInvokeCheckVersion = true;
        if (versionInfo == null) return;
        if (versionInfo.isHaveNewVersion()) {
            View contentView = View.inflate(this, R.layout.popup_version, null);
            //宽高确定
            PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //给popwindow设置背景颜色
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            CommonUtils.setBackgroundAlpha(this, 0.5f);
            popWindow.setContentView(contentView);
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popWindow.setOnDismissListener(new PopupDismissListener(this));
            TextView tvDescribe = popWindow.getContentView().findViewById(R.id.tv_describe);
            TextView tvConfirm = popWindow.getContentView().findViewById(R.id.tv_confirm);
            ImageView ivCancel = popWindow.getContentView().findViewById(R.id.iv_cancel);
            // Only the tip update type shows the close icon. For every other type, the popup
            // offers only the confirm button.
            if (versionInfo.getUpgradeTypeCode() == VersionInfo.UPDATE_TYPE_TIP) {
                ivCancel.setVisibility(View.VISIBLE);
            } else {
                ivCancel.setVisibility(View.GONE);
            }
            tvConfirm.setOnClickListener((view) -> CommonUtils.confirmUpdate(popWindow, this, versionInfo, view));

            ivCancel.setOnClickListener(new PopupDismissClickListener(popWindow));
            tvDescribe.setText(versionInfo.getDescribe());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain or loss until a version reply sets hasInvokeCheckVersion.
        if (!hasInvokeCheckVersion) {
            mPresenter.checkVersion();
        }
    }
}
