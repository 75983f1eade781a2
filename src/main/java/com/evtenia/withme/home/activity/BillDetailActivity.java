/*
 * Shows a two-tab bill screen: a ViewPager holding two UserListFragment pages, linked to the
 * custom TabLayout. initView builds the fragment list, its adapter and the tab titles. setView
 * attaches the adapter, links the tabs, writes each title by hand and then selects the first tab.
 * There is no presenter.
 */
package com.evtenia.withme.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.adapter2.FragmentListAdapter;
import app.ui.userlist.UserListFragment;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public ImageView mIvBack;

    public TextView mTvTitle;
    public TabLayout mTlTab;
    public ViewPager mVpMsg;
    public FragmentListAdapter mAdapter;
    public List<Fragment> fragments;
    public String[] tabs;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTlTab = findViewById(R.id.tl_tab);
        mVpMsg = findViewById(R.id.vp_msg);

        // The fragment list and the tabs array are matched by index, with page 0 going to tabs[0]
        // and page 1 to tabs[1]. Adding a page needs a new title here and a new tab update in
        // setView.
        fragments = new ArrayList<>();
        fragments.add(new UserListFragment());
        fragments.add(new UserListFragment());
        mAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        tabs = new String[]{
                getString(R.string.account_balance),
                getString(R.string.game_income_tips),
        };
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.bill_detail);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mVpMsg.setAdapter(mAdapter);
        // The getTabAt(0) and getTabAt(1) calls below need those tabs to exist once the pager is
        // linked, one for each fragment.
        mTlTab.setupWithViewPager(mVpMsg);
        TabLayout.Tab tab1 = mTlTab.getTabAt(0);
        // The title is written into the tab's text field, and updateView then refreshes the tab so
        // the new text is shown.
        tab1.text = tabs[0];
        tab1.updateView();

        TabLayout.Tab tab2 = mTlTab.getTabAt(1);
        tab2.text = tabs[1];
        tab2.updateView();

        mTlTab.getTabAt(0).select();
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
    public int getLayoutId() {
        return R.layout.activity_home_bill_detail;
    }
}
