/*
 * Shows a paged list of service notices with pull-to-refresh, reusing the system-message adapter
 * and row type. setView wires the back button, title, list and refresh callbacks. getData and both
 * callbacks ask ServiceMessagePresenterImpl for pageNumber with the fixed type. getDataSuccess
 * copies each notice's time and content into a SystemMessageBean row, then advances pageNumber, so
 * the next load-more asks for the page after the last one received.
 */
package com.evtenia.withme.message.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.SystemMessageAdapter;
import app.message.contract.ServiceMessagePresenter;
import app.message.contract.ServiceMessageView;
import app.client.core.message.presenter.ServiceMessagePresenterImpl;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.common.CommonUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.message.bean.ServiceMessageBean;
import com.evtenia.withme.message.bean.SystemMessageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceMessageActivity extends MvpBaseActivity<ServiceMessageView, ServiceMessagePresenter> implements ServiceMessageView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public SmartRefreshLayout mRefreshLayout;
    public ListView mLvData;

    public SystemMessageAdapter mAdapter;

    /**
     * The next page to load. Starts at 1, and every successful load advances it.
     */
    public int pageNumber = 1;
    /**
     * Passed to every loadPage call: the message type of service notices (typeTiding 1).
     */
    public String type = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_message;
    }

    @Override
    public ServiceMessageView createView() {
        return this;
    }

    @Override
    public ServiceMessagePresenter createPresenter() {
        return new ServiceMessagePresenterImpl();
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
                mPresenter.loadPage(pageNumber, type);
            }

            // pageNumber is not raised here because getDataSuccess has already moved it past the
            // last page received. After pages 1 and 2 arrive it holds 3, which is the page this
            // requests.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                mPresenter.loadPage(pageNumber, type);
            }
        });
    }

    @Override
    public void getData() {
        // pageNumber is still 1 at first start, so the first answer replaces the adapter's rows.
        mPresenter.loadPage(pageNumber, type);
    }

    @Override
    public void getDataSuccess(List<ServiceMessageBean> beans) {
        //结束刷新
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // A null list changes nothing, pageNumber included, so the next load-more asks for the
        // same page. A non-null empty list still advances the page.
        if (mAdapter != null && beans != null) {
            // The rows show the time and content of each notice. The first page replaces the
            // rows, later pages are appended.
            List<SystemMessageBean> rows = new ArrayList<SystemMessageBean>();
            // Only createTime and content are copied; no other field of the notice reaches the
            // row.
            for (ServiceMessageBean bean : beans) {
                SystemMessageBean row = new SystemMessageBean();
                row.setCreateTime(bean.getCreateTime());
                row.setContent(bean.getContent());
                rows.add(row);
            }
            if (pageNumber == 1) {
                mAdapter.setItems(rows);
            } else {
                mAdapter.addItems(rows);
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
