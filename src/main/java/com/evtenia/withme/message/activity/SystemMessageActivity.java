package com.evtenia.withme.message.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.SystemMessageAdapter;
import app.message.contract.SystemMessagePresenter;
import app.message.contract.SystemMessageView;
import app.client.core.message.presenter.SystemMessagePresenterImpl;
import b.j.a.b.f.RefreshLayout;
import b.j.a.b.j.d_2;
import shared.helper.util.CommonUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.message.bean.SystemMessageBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends MvpBaseActivity<SystemMessageView, SystemMessagePresenter> implements SystemMessageView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public SmartRefreshLayout mRefreshLayout;
    public ListView mLvData;

    public SystemMessageAdapter mAdapter;

    /**
     * Starts at 1. getDataSuccess moves it to 2 after the first page and never further.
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
        mAdapter = new SystemMessageAdapter(mContext);
        mIvBack = (ImageView) findViewById(R.id.custom_toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.custom_toolbar_title);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mLvData = (ListView) findViewById(R.id.list_view);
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
        mRefreshLayout.h(true);
        //刷新功能监听
        mRefreshLayout.a(new d_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                pageNumber = 1;
                // Reset to 1 so getDataSuccess replaces the rows instead of appending.
                mPresenter.loadPage(pageNumber);
            }

            @Override
            public void b(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                mPresenter.loadPage(pageNumber);
            }
        });
    }

    @Override
    public void getData() {
        // The sample rows are set at once and do not wait for the request. Row i is i*5000 ms
        // older than now, e.g. row 3 is 15 seconds old, so the newest comes first.
        mPresenter.loadPage(pageNumber);

        //测试数据
        List<SystemMessageBean> items = new ArrayList<SystemMessageBean>();
        for (int i = 0; i < 20; i++) {
            SystemMessageBean bean = new SystemMessageBean();
            bean.setCreateTime(System.currentTimeMillis() - i * 5000);
            bean.setContent("小家伙" + (i + 1) + "上线了>>");

            items.add(bean);
        }
        mAdapter.setItems(items);
    }

    @Override
    public void getDataSuccess(List<SystemMessageBean> beans) {
        //结束刷新
        mRefreshLayout.c();
        mRefreshLayout.a();

        if (mAdapter != null) {
            // The first page replaces the rows and advances to 2. Every later result is appended.
            if (pageNumber == 1) {
                mAdapter.setItems(beans);
                //页码+1
                pageNumber++;
            } else {
                mAdapter.addItems(beans);
            }
        }
    }

    @Override
    public void getDataFailure(String msg) {
        //结束刷新
        mRefreshLayout.c();
        mRefreshLayout.a();

        //提醒
        CommonUtils.showToast(mContext, msg);
    }
}
