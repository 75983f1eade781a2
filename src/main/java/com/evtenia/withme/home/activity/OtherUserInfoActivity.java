/*
 * Shows another user's profile, loaded by the id passed as the "data" extra and reloaded on
 * pull-to-refresh. The load callbacks fill the name, intro, banner and skill list and keep the
 * result in userInfo. userInfo is the shared state that the chat, follow, block and menu actions
 * read. Actions that change state go through the presenter, and their success callbacks flip the
 * follow or block flag on userInfo. Because the options menu is rebuilt from userInfo each time it
 * opens, its labels follow those flags. Chat, follow and the menu first require a login, and show
 * a login popup otherwise. The banner plays between onStart and onStop, and every popup is
 * dismissed in onDestroy.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup.LoginPopupWindow;
import app.popup.SharePopupWindow;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.UserInfoCache;
import app.home.adapter.SkillDetailAdapter;
import app.mvp.contract.UserActionPresenter;
import app.mvp.contract.UserActionView;
import app.presenter2.FriendPresenter;

import com.netease.nim.uikit.api.NimUIKit;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.ColorDialog;
import com.evtenia.withme.framework.widgets.CustomListView;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.CustomScrollView;
import com.evtenia.withme.home.adapter.GlideImageLoader;
import com.evtenia.withme.home.bean.AttachBean;
import com.evtenia.withme.home.bean.SkillBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class OtherUserInfoActivity extends MvpBaseActivity<UserActionView, UserActionPresenter> implements UserActionView, View.OnClickListener {

    public SmartRefreshLayout mRefreshLayout;
    public Banner mBanner;
    public TextView mTvName;
    public TextView mTvIntro;
    public TextView mTvOnlineStatus;
    public TextView mTvPersonInfoDetail;
    public CustomListView mLvSkill;
    public ImageView mIvMenu;
    public ImageView mIvBack;
    public TextView mTvFocus;
    public LinearLayout mLlFocus;
    public ImageView mIvFocus;
    public LinearLayout mLlChat;
    public RelativeLayout mRlTitle;
    public TextView mTvTitle;

    public CustomScrollView mScrollView;

    /**
     * Profile id from the "data" extra. It is used for the first load, for every refresh and for
     * the report screen.
     */
    public String userId;

    /**
     * Null until the first successful load. A failed refresh keeps the last loaded value.
     */
    public UserInfo userInfo;
    /**
     * Created in initView and bound to the list in setView, so initView has to run first.
     */
    public SkillDetailAdapter skillsAdapter;

    /**
     * Each of the popups is created in initView and dismissed in onDestroy.
     */
    public LoginPopupWindow noLoginPop;
    public CustomPopupWindow optionsPop;
    public SharePopupWindow mSharePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_user_info;
    }

    @Override
    public UserActionPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    public UserActionView createView() {
        return this;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("data");
        }

        noLoginPop = new LoginPopupWindow(this);
        optionsPop = new CustomPopupWindow(this);
        mSharePopup = new SharePopupWindow(this);
        skillsAdapter = new SkillDetailAdapter(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mBanner = findViewById(R.id.banner);
        mTvName = findViewById(R.id.tv_name);
        mTvIntro = findViewById(R.id.tv_intro);
        mTvOnlineStatus = findViewById(R.id.tv_online_status);
        mTvPersonInfoDetail = findViewById(R.id.tv_person_info_detail);
        mLvSkill = findViewById(R.id.lv_skill);
        mRlTitle = findViewById(R.id.rl_title);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvMenu = findViewById(R.id.iv_menu);
        mTvFocus = findViewById(R.id.tv_focus);
        mLlFocus = findViewById(R.id.ll_focus);
        mIvFocus = findViewById(R.id.iv_focus);
        mLlChat = findViewById(R.id.ll_chat);
        mScrollView = findViewById(R.id.sv);
    }

    @Override
    public void getData() {
        // Applied in getData, after the views are looked up in initView.
        CommonUtils.setTranslucentStatus(this);
        dialogOn();
        // The dialog is closed by dialogOff in both load callbacks. A pull-to-refresh reload never
        // opens it, but the same callbacks still call dialogOff.
        mPresenter.loadUserInfo(userId);
    }

    @Override
    public void setView() {
        mLvSkill.setAdapter(skillsAdapter);
        mBanner.setImageLoader(new GlideImageLoader(this));
        mLlChat.setOnClickListener(this);
        mLlFocus.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);

        mLvSkill.setOnItemClickListener((parent, view, position, id) -> {
            // With no items loaded, the tapped row resolves to null and the click does nothing.
            // The same happens until userInfo is known.
            if (skillsAdapter == null) {
                return;
            }
            List<SkillBean> items = skillsAdapter.items;
            SkillBean skillBean = items == null ? null : items.get(position);
            if (skillBean != null && userInfo != null) {
                MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_skill");
                if (mContext != null) {
                    Intent intent = new Intent(mContext, UserSkillDetailActivity.class);
                    intent.putExtra("data", skillBean);
                    // The detail screen receives both the tapped skill and the owning user's info.
                    intent.putExtra("info", userInfo);
                    mContext.startActivity(intent);
                }
            }
        });

        // Reloads the same id. Both load callbacks call finishRefresh, which stops the refresh
        // indicator whether the load succeeds or fails.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.loadUserInfo(userId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat:
                // Chat needs a logged-in user and a loaded profile with a non-empty IM account;
                // otherwise either the login popup shows or nothing happens.
                if (UserInfoCache.isLoggedIn()) {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getImaccid())) {
                        MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_chat");
                        NimUIKit.startP2PSession(mContext, userInfo.getImaccid());
                    }
                } else {
                    noLoginPop.toggle(mLlChat);
                }
                break;
            case R.id.ll_focus:
                if (UserInfoCache.isLoggedIn()) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_attention");
                    if (userInfo != null) {
                        // The request depends on the current flag. The button and the flag change
                        // only in onFollowSuccess or onCancelFollowSuccess, so a failed request
                        // leaves them unchanged.
                        if (userInfo.isFollow()) {
                            mPresenter.unfollowUser(userInfo.getUid());
                        } else {
                            mPresenter.followUser(userInfo.getUid());
                        }
                    }
                } else {
                    noLoginPop.toggle(mLlFocus);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                if (UserInfoCache.isLoggedIn()) {
                    // The menu is rebuilt from the current userInfo on every open, so follow and
                    // block labels reflect earlier success callbacks. When userInfo is null the
                    // rebuild returns early and the popup keeps its previous items.
                    initOptionPopup(userInfo);
                    optionsPop.show(mIvMenu);
                } else {
                    noLoginPop.toggle(mLlFocus);
                }
                break;
            default:
        }
    }

    /**
     * Builds four items in a fixed order: report, follow or unfollow, block or unblock, and share.
     * The listener below switches on those positions, so the two must stay in step. A null info or
     * empty uid returns before anything changes, keeping the previous items, title and listener.
     */
    private void initOptionPopup(UserInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUid())) {
            return;
        }
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.report_user));
        if (TextUtils.isEmpty(info.getNickname())) {
            // An empty nickname falls back to a default menu title.
            optionsPop.titleView.setText(getString(R.string.menu_title_default));
        } else {
            optionsPop.titleView.setText(info.getNickname());
        }
        // Each label is picked from the flag at build time. A followed user, for example, shows
        // unfollow in slot 1.
        int focusText = info.isFollow() ? R.string.unfollow : R.string.follow;
        int blockText = info.isBlock() ? R.string.unblock : R.string.block;
        data.add(getString(focusText));
        data.add(getString(blockText));
        data.add(getString(R.string.share));
        optionsPop.setItems(data);

        // The listener is replaced on each rebuild and captures this info object. The follow and
        // block branches read the flags at the moment of the tap, not at build time.
        optionsPop.itemClickListener = (text, position) -> {
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_denounce");
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // The report screen receives the id from the intent, not info's uid.
                        intent.putExtra("data", userId);
                        mContext.startActivity(intent);
                    }
                    break;
                case 1: {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_attention");
                    if (info.isFollow()) {
                        mPresenter.unfollowUser(info.getUid());
                    } else {
                        mPresenter.followUser(info.getUid());
                    }
                }
                break;
                case 2: {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_block");
                    // Unblocking is sent at once, while blocking first asks for confirmation.
                    // BlockConfirmListener sends the request only when the dialog's positive
                    // button is pressed.
                    if (info.isBlock()) {
                        mPresenter.unblockUser(info.getUid());
                    } else {
                        DialogUtils.showConfirmDialog(mContext, getString(R.string.block_confirm), new BlockConfirmListener(this, info));
                    }
                }
                break;
                case 3:
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_share");
                    // The share popup is anchored to the refresh layout.
                    mSharePopup.toggle(mRefreshLayout);
                    break;
                default:
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // auto play start
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // auto play stop
        mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Each popup is dismissed before super.onDestroy, and the null checks cover an activity
        // destroyed before initView created them.
        if (noLoginPop != null) {
            noLoginPop.dismiss();
        }
        if (optionsPop != null) {
            optionsPop.dismiss();
        }
        if (mSharePopup != null) {
            mSharePopup.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void getUserInfoSuccess(UserInfo data) {
        // The dialog and the refresh indicator are cleared even when data is null.
        dialogOff();
        mRefreshLayout.finishRefresh();
        if (data != null) {
            userInfo = data;
            mTvName.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getIntro())) {
                mTvIntro.setText(userInfo.getIntro());
            } else {
                // With no intro of their own, the user gets a default string taken from the
                // default_intros array.
                mTvIntro.setText(CommonUtils.getArrayString(R.array.default_intros));
            }
            mTvOnlineStatus.setText(CommonUtils.getString(R.string.online_status));
            // Joins gender and age. For example, gender "男" and age 25 give "男，25岁".
            mTvPersonInfoDetail.setText(userInfo.getGenderString() + "，" + userInfo.getAge() + "岁");
            mIvFocus.setImageResource(userInfo.isFollow() ? R.mipmap.ic_user_followed : R.mipmap.ic_follow);
            mTvFocus.setText(userInfo.isFollow() ? R.string.followed : R.string.follow);

            // The skill list is replaced only when the new list is non-empty. An empty or missing
            // list keeps the previously shown skills.
            if (!CommonUtils.isEmpty(userInfo.getSkills())) {
                skillsAdapter.setItems(userInfo.getSkills());
            }

            // The uploaded pictures come first. Without them the banner shows a single entry built
            // from the avatar URL, and with neither the banner keeps what it showed before.
            if (!CommonUtils.isEmpty(userInfo.getPics())) {
                mBanner.setImages(userInfo.getPics());
                mBanner.start();
            } else {
                if (!TextUtils.isEmpty(userInfo.getPhoto())) {
                    List<AttachBean> list = new ArrayList<>();
                    AttachBean avatarAttach = new AttachBean();
                    avatarAttach.setUrl(userInfo.getPhoto());
                    avatarAttach.setType("1");
                    list.add(avatarAttach);
                    mBanner.setImages(list);
                    mBanner.start();
                }
            }

            // 滚回顶部
            mScrollView.smoothScrollTo(0, 0);
        }

        // 设置菜单数据
        initOptionPopup(data);
    }

    @Override
    public void getUserInfoFailure(String message) {
        dialogOff();
        mRefreshLayout.finishRefresh();
        CommonUtils.showToast(this, message);
        // Rebuilds the menu from the last loaded userInfo, so a failed refresh still leaves usable
        // menu items if an earlier load succeeded.
        initOptionPopup(userInfo);
    }

    @Override
    public void onBlockSuccess(String message) {
        // Only the flag changes here, and the menu shows unblock the next time it is opened. With
        // no userInfo, no toast is shown either.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.operation_success);
            userInfo.setBlock(true);
        }

    }

    @Override
    public void onBlockFailure(String message) {
        CommonUtils.showToast(mContext, R.string.operation_failed);
    }

    @Override
    public void onCancelBlockSuccess(String message) {
        // Clears the block flag, so the menu offers block again on its next rebuild.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.operation_success);
            userInfo.setBlock(false);
        }
    }

    @Override
    public void onCancelBlockFailure(String message) {
        CommonUtils.showToast(mContext, R.string.operation_failed);
    }

    @Override
    public void onFollowSuccess(String message) {
        // Updates the flag and the follow button together, so the button, the menu label and the
        // next toggle all agree.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.operation_success);
            userInfo.setFollow(true);
            mIvFocus.setImageResource(R.mipmap.ic_user_followed);
            mTvFocus.setText(R.string.followed);
        }
    }

    @Override
    public void onFollowFailure(String message) {
        CommonUtils.showToast(mContext, R.string.operation_failed);
    }

    @Override
    public void onCancelFollowSuccess(String message) {
        // Mirrors onFollowSuccess: it clears the flag and restores the follow icon and text.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.operation_success);
            userInfo.setFollow(false);
            mIvFocus.setImageResource(R.mipmap.ic_follow);
            mTvFocus.setText(R.string.follow);
        }
    }

    @Override
    public void onCancelFollowFailure(String message) {
        CommonUtils.showToast(mContext, R.string.operation_failed);
    }

    /**
     * Confirmation callback for blocking, holding the activity and the user picked when the menu
     * was built. It sends the block request through the activity's presenter and then closes the
     * dialog; the result arrives in onBlockSuccess or onBlockFailure.
     */
    public static class BlockConfirmListener implements ColorDialog.OnPositiveListener {
        public final OtherUserInfoActivity activity;

        public final UserInfo info;

        public BlockConfirmListener(OtherUserInfoActivity activity, UserInfo info) {
            this.activity = activity;
            this.info = info;
        }


        @Override
        public void onClick(ColorDialog dialog) {
            // Uses the uid captured when the listener was created, not whatever userInfo holds
            // now.
            activity.mPresenter.blockUser(info.getUid());
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
