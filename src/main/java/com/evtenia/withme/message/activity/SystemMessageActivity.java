/*
 * Shows a paged list of system notices with pull-to-refresh. setView wires the back button, title,
 * list and refresh callbacks, and getData and both refresh callbacks ask
 * SystemMessagePresenterImpl for pageNumber. getDataSuccess puts the received rows straight into
 * the adapter, replacing them for page 1 and appending them otherwise. It then advances the
 * counter, which failures leave untouched.
 */
package com.evtenia.withme.message.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.SystemMessageAdapter;
import app.message.contract.SystemMessagePresenter;
import app.message.contract.SystemMessageView;
import app.client.core.message.presenter.SystemMessagePresenterImpl;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.common.CommonUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.message.bean.SystemMessageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends MvpBaseActivity<SystemMessageView, SystemMessagePresenter> implements SystemMessageView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public SmartRefreshLayout mRefreshLayout;
    public ListView mLvData;

    public SystemMessageAdapter mAdapter;

    /**
     * The next page to load. Starts at 1, and every successful load advances it.
     */
    public int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public SystemMessageView createView() {
        return this;
    }

    @Override
    public SystemMessagePresenter createPresenter() {
        return new SystemMessagePresenterImpl();
    }

    @Override
    public void initView() {
        // The adapter is created here because setView attaches it to the list and must run after
        // this.
        mAdapter = new SystemMessageAdapter(mContext);
        mIvBack = findViewById(R.id.custom_toolbar_back);
        mTvTitle = findViewById(R.id.custom_toolbar_title);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mLvData = findViewById(R.id.list_view);
    }

    @Override
    public void setView() {
        //返回
        mIvBack.setOnClickListener(v -> {
            finish();
        });

        //标题
        mTvTitle.setText("系统通知");

        //listView数据列表
        mLvData.setAdapter(mAdapter);
        mLvData.setOnItemClickListener((parent, view, position, id) -> {
            if (mAdapter != null) {
                List<SystemMessageBean> items = mAdapter.items;
                SystemMessageBean bean = items == null ? null : items.get(position);
            }
        });
        //开启刷新功能
        mRefreshLayout.setEnableRefresh(true);
        //刷新功能监听
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                pageNumber = 1;
                // Resetting to 1 makes getDataSuccess replace the rows instead of appending them.
                mPresenter.loadPage(pageNumber);
            }

            // pageNumber is not raised here because getDataSuccess already moved it past the last
            // page received. After pages 1 and 2 it holds 3, which is what this requests.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                mPresenter.loadPage(pageNumber);
            }
        });
    }

    @Override
    public void getData() {
        // pageNumber is still 1 at first start, so the first answer replaces the adapter's rows.
        mPresenter.loadPage(pageNumber);
    }

    @Override
    public void getDataSuccess(List<SystemMessageBean> beans) {
        //结束刷新
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // A null list changes nothing, pageNumber included, so the next load-more asks for the
        // same page. A non-null empty list is passed on and still advances the page.
        if (mAdapter != null && beans != null) {
            // The first page replaces the rows. Every later result is appended.
            if (pageNumber == 1) {
                mAdapter.setItems(beans);
            } else {
                mAdapter.addItems(beans);
            }
            //页码+1
            pageNumber++;
        }
    }

    @Override
    public void getDataFailure(String msg) {
        //结束刷新
        mRefreshLayout.finishRefresh();
        // pageNumber is left unchanged on failure, so the next load-more retries the same page.
        mRefreshLayout.finishLoadMore();

        //提醒
        CommonUtils.showToast(mContext, msg);
    }
}
