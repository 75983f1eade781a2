/*
 * Shows a profile page built from the UserInfo held in UserInfoCache: name, intro, gender and age,
 * interest tags and a photo banner. The first load in getData and the pull-to-refresh listener
 * both call updateUI with the cached value, so a refresh redraws from the cache rather than
 * fetching anything. updateUI also rebuilds the options menu and ends the refresh animation
 * whether or not a user is cached. The banner auto-plays only between onStart and onStop, and both
 * popups are dismissed in onDestroy. No presenter is created.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.util.DeviceUtils;
import app.util.UserInfoCache;
import app.popup.SharePopupWindow;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.CustomScrollView;
import com.evtenia.withme.home.adapter.GlideImageLoader;
import com.evtenia.withme.home.bean.AttachBean;
import com.evtenia.withme.home.bean.SkillBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:查看个人主页
 */
public class PersonInfoActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> implements
        View.OnClickListener {

    public SmartRefreshLayout mRefreshLayout;
    public Banner mBanner;

    public TextView mTvName;

    public TextView mTvIntro;
    public TextView mTvOnlineStatus;
    public TextView mTvPersonInfoDetail;

    public TextView mTvTitle;
    public RelativeLayout mRlTitle;
    public ImageView mIvBack;
    public ImageView mIvMenu;

    public LayoutInflater mInflater;
    /**
     * Menu opened from mIvMenu; its items and click listener are set in initOptionPopup.
     */
    public CustomPopupWindow optionsPop;
    public SharePopupWindow mSharePopup;

    public LinearLayout mLlEdit;
    public CustomScrollView mScrollView;

    public TextView mTvInterest;
    public TagFlowLayout mTagFlowLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void initView() {
        mInflater = LayoutInflater.from(this);
        optionsPop = new CustomPopupWindow(this);
        mSharePopup = new SharePopupWindow(this);
        mRefreshLayout = this.findViewById(R.id.refresh_layout);
        mBanner = this.findViewById(R.id.banner);
        mTvName = this.findViewById(R.id.tv_name);
        mTvIntro = this.findViewById(R.id.tv_intro);
        mTvOnlineStatus = this.findViewById(R.id.tv_online_state);
        mTvPersonInfoDetail = this.findViewById(R.id.tv_info_detail);
        mRlTitle = this.findViewById(R.id.rl_title);
        mIvBack = this.findViewById(R.id.dib_back);
        mTvTitle = this.findViewById(R.id.tv_title);
        mIvMenu = this.findViewById(R.id.iv_menu);
        mLlEdit = this.findViewById(R.id.ll_edit);
        mScrollView = this.findViewById(R.id.scrollView);
        mTvInterest = this.findViewById(R.id.tv_interest);
        mTagFlowLayout = this.findViewById(R.id.flow_layout);
    }

    @Override
    public void setView() {

        mBanner.setImageLoader(new GlideImageLoader(this));

        mLlEdit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        // Refreshing only re-reads UserInfoCache; no request is made here.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> updateUI(UserInfoCache.getCachedUserInfo()));
    }

    @Override
    public void getData() {
        CommonUtils.setTranslucentStatus(this);
        updateUI(UserInfoCache.getCachedUserInfo());
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        // This screen has no presenter or MVP view, so both factories return null.
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dib_back:
                finish();
                break;
            case R.id.iv_menu:
                optionsPop.show(mIvMenu);
                break;
            case R.id.ll_edit:
                // Records an analytics event before opening the edit screen.
                MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar_personal_modify");
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, ModifyPersonInfoActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Popups are dismissed before super.onDestroy so no popup window stays attached to the
        // destroyed activity.
        if (optionsPop != null) optionsPop.dismiss();
        if (mSharePopup != null) mSharePopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the activity is visible; onStop halts it again.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Each run replaces the menu items with a single share entry, so repeated refreshes add no
     * duplicates; with an empty uid the menu keeps whatever items it had, possibly none.
     */
    private void initOptionPopup(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.share));
            optionsPop.setItems(dataList);//设置数据
            optionsPop.itemClickListener = (item, position) -> {
                // The share entry is the only item; it toggles the share popup anchored to the
                // refresh layout.
                if (position == 0) { // 分享
                    mSharePopup.toggle(mRefreshLayout);
                }
            };
        }
    }

    /**
     * A null user skips every view update but still reaches finishRefresh, so the pull spinner
     * does not hang.
     */
    private void updateUI(UserInfo userInfo) {
        if (userInfo != null) {
            mTvName.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getIntro())) {
                mTvIntro.setText(userInfo.getIntro());
            } else {
                // An empty intro falls back to a text taken from the personSignatures array.
                mTvIntro.setText(CommonUtils.getArrayString(R.array.personSignatures));
            }
            mTvOnlineStatus.setText(CommonUtils.getString(R.string.online_status));
            // E.g. gender text G and age 25 produce "G，25岁".
            mTvPersonInfoDetail.setText(userInfo.getGenderString() + "，" + userInfo.getAge() + "岁");
            List<SkillBean> labels = userInfo.getLabels();
            // With no labels, the interest header and the tag layout are both hidden; otherwise a
            // new adapter builds one plain TextView per label.
            if (CommonUtils.isEmpty(labels)) {
                mTvInterest.setVisibility(View.GONE);
                mTagFlowLayout.setVisibility(View.GONE);
            } else {
                mTvInterest.setVisibility(View.VISIBLE);
                mTagFlowLayout.setVisibility(View.VISIBLE);
                mTagFlowLayout.setAdapter(
                        new TagAdapter<SkillBean>(labels) {
                            @Override
                            public View getView(FlowLayout parent, int position, SkillBean skillBean) {
                                TextView tag = new TextView(PersonInfoActivity.this);
                                tag.setText(skillBean.getName());
                                return tag;
                            }
                        }
                );
            }
            // The banner prefers the picture list, otherwise it wraps the single photo URL in an
            // AttachBean of type "1"; with neither, start() runs on whatever images the banner
            // already holds.
            if (!CommonUtils.isEmpty(userInfo.getPics())) {
                mBanner.setImages(userInfo.getPics());
            } else if (!TextUtils.isEmpty(userInfo.getPhoto())) {
                List<AttachBean> curAvatars = new ArrayList<>();
                AttachBean avatar = new AttachBean();
                avatar.setUrl(userInfo.getPhoto());
                avatar.setType("1");
                curAvatars.add(avatar);
                mBanner.setImages(curAvatars);
            }
            mBanner.start();
            // Scrolls back to the top after each redraw.
            mScrollView.smoothScrollTo(0, 0);
        }
        initOptionPopup(userInfo);
        mRefreshLayout.finishRefresh();
    }
}
