/*
 * Shows the blacklist as a paged, vertically scrolling list fed by a FriendListPresenter through
 * the UserListView callbacks. initView finds the views and builds the adapter, setView wires the
 * title, back arrow and the refresh and load-more gestures, and getData asks for the first page.
 * Each result lands in getDataSuccess or getDataFailure, which close any pull indicator, and
 * pageNumber is the state shared between the gesture handlers and the success callback.
 * removeSuccess and removeFailure close the dialog and show the presenter's message.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.BlackListBinder;
import app.mvp.contract.UserListPresenter;
import app.mvp.contract.UserListView;
import app.presenter2.FriendListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 描述：黑名单
 */
public class BlackListActivity extends MvpBaseActivity<UserListView, UserListPresenter> implements UserListView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public BlackListBinder mAdapter;

    /**
     * Page the next load asks for; starts at 1. Each success moves it on: page 1 replaces the list,
     * later pages are appended.
     */
    public int pageNumber = 1; //页码


    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public UserListPresenter createPresenter() {
        return new FriendListPresenter();
    }

    @Override
    public void initView() {
        mAdapter = new BlackListBinder(R.layout.item_blacklist);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void getData() {
        // Asks for page 1 directly instead of reading pageNumber; on first start pageNumber is
        // also 1, so the result replaces the list and pageNumber becomes 2.
        mPresenter.loadUserPage(1);
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.blacklist);
        mIvBack.setOnClickListener(v -> finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableRefresh(true);
        // onRefresh resets to page 1 before loading, so its result replaces the list; onLoadMore
        // requests the current pageNumber, so its result is appended unless pageNumber is still 1.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                mPresenter.loadUserPage(pageNumber);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPresenter.loadUserPage(pageNumber);
            }
        });

        // The remove click reaches this screen's presenter through the listener's activity.
        mAdapter.listener = new BlackListView(this);
    }

    @Override
    public void getDataSuccess(List<UserInfo> userInfoList) {
        // Both indicators are closed whichever gesture started the load, so this one handler
        // serves refresh, load-more and the first load alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // If the adapter were null the page would be dropped and pageNumber would not move, so the
        // next load would ask for the same page again.
        if (mAdapter != null) {
            // Example: the first load with pageNumber 1 replaces the list and sets it to 2, a
            // load-more asks for page 2, appends it and sets 3, and a pull to refresh resets it to
            // 1 and replaces again. An empty page still moves the counter on.
            if (pageNumber == 1) {
                mAdapter.setData(userInfoList);
                pageNumber++;
            } else {
               mAdapter.items.addAll(userInfoList);
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyItemsChanged();
                pageNumber++;
            }
        }
    }

    @Override
    public void getDataFailure(String data) {
        // pageNumber is left as it is on failure, so the next load-more asks for the same page
        // again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null or empty message closes the indicators silently, with no toast.
        if (!TextUtils.isEmpty(data)) {
            CommonUtils.showToast(this, data);
        }
    }

    @Override
    public UserListView createView() {
        return this;
    }

    @Override
    public void removeSuccess(String msg) {
        // Success and failure both only close the dialog and show the given text; this method does
        // not change the list itself.
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void removeFailure(String data) {
        dialogOff();
        CommonUtils.showToast(this, data);
    }
}
