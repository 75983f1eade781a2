/*
 * Shows invitation order lists as OrderListFragment instances, picking the layout from the skills
 * in the locally cached user profile. A user without skills sees only the INVITE_ORDER list in a
 * plain container. A user with skills gets a tab strip over a ViewPager holding INVITED_ORDER and
 * then INVITE_ORDER. The screen has no presenter or view contract of its own.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.ui.pager.FadePageTransformer;
import app.adapter2.FragmentListAdapter;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.tablayout.TabLayout;
import com.evtenia.withme.home.bean.OrderType;
import com.evtenia.withme.home.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class InvitationListActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> implements View.OnClickListener {
    /**
     * Toolbar
     */
    public TextView mTvTitle;
    public ImageView mIvBack;


    public TabLayout mTlTab;
    public ViewPager mVpMsg;
    public FrameLayout mFlContainer;
    public FragmentListAdapter mAdapter;
    /**
     * Tab titles are read through the app context when the activity object is built; only indexes
     * 0 and 1 are used, matching the two pages.
     */
    public String[] tabs = DeviceUtils.appContext.getResources().getStringArray(R.array.order_tab_title);

    @Override
    public int getLayoutId() {
        return R.layout.act_invitation_list;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mTlTab = findViewById(R.id.tl_tab);
        mVpMsg = findViewById(R.id.vp_msg);
        mFlContainer = findViewById(R.id.fl_container);
    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mTvTitle.setText(R.string.invitation_order_list);
    }

    @Override
    public void getData() {
        // Created before the branch because both layouts show this list.
        Fragment inviteFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", OrderType.INVITE_ORDER);
        inviteFragment.setArguments(bundle);

        // 是否包含接单的技能
        boolean hasSkills = false;
        // Uses the cached profile, so the choice reflects the skills as they were when cached.
        UserInfo info = UserInfoCache.getCachedUserInfo();
        if (info != null && !CommonUtils.isEmpty(info.getSkills())) {
            hasSkills = true;
        }

        if (!hasSkills) {// 不包含技能则只显示发出的邀请列表
            mTlTab.setVisibility(View.GONE);
            mVpMsg.setVisibility(View.GONE);
            mFlContainer.setVisibility(View.VISIBLE);

            // Added straight into the container, because the pager and tabs are hidden in this
            // branch.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_container, inviteFragment);
            transaction.commit();
        } else {
            List<Fragment> fragments = new ArrayList<>();
            Fragment invitedFragment = new OrderListFragment();
            Bundle invitedBundle = new Bundle();
            invitedBundle.putSerializable("flag", OrderType.INVITED_ORDER);
            invitedFragment.setArguments(invitedBundle);

            // List order fixes page order: page 0 holds INVITED_ORDER and page 1 holds
            // INVITE_ORDER, matching tabs[0] and tabs[1].
            fragments.add(invitedFragment);
            fragments.add(inviteFragment);

            mAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            mVpMsg.setAdapter(mAdapter);
            mVpMsg.setPageTransformer(true, new FadePageTransformer());

            // Tab titles are overwritten from tabs only after the pager is attached.
            mTlTab.setupWithViewPager(mVpMsg);
            TabLayout.Tab tab = mTlTab.getTabAt(0);
            tab.text = tabs[0];
            tab.select();

            TabLayout.Tab tab1 = mTlTab.getTabAt(1);
            tab1.text = tabs[1];
            tab1.select();
        }
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }
}
