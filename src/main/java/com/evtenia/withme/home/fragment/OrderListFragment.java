/*
 * Shows one kind of order list with pull-to-refresh and page-by-page loading through an
 * InvitationListPresenter; the OrderType passed in the "flag" argument chooses the kind. initView
 * reads the type and builds the adapter, setupListeners wires row clicks and refresh callbacks,
 * and loadData requests page 1. The refresh callbacks, handleDataSync and both result callbacks
 * share pageNumber. Page 1 replaces the list or shows the empty message, a later page is appended,
 * and a failed later page is given back. Order-status-change and payment events reload the list
 * from page 1.
 */
package com.evtenia.withme.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.pager.EventHolder;
import app.ui.mvp.MvpFragment;
import app.mvp.contract.OrderListPresenter;
import app.mvp.contract.OrderListView;
import app.presenter2.InvitationListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.common.CommonUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.home.adapter.OrderAdapter;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;
import com.evtenia.withme.framework.others.EventType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 订单列表类
 */
public class OrderListFragment extends MvpFragment<OrderListView, OrderListPresenter> implements OrderListView {

    public SmartRefreshLayout refreshLayout;

    public TextView emptyView;

    /**
     * Page last requested. loadData, onRefresh and handleDataSync set it to 1 before a fresh load,
     * onLoadMore raises it, and getDataFailure lowers it again when a later page fails.
     */
    public int pageNumber;

    public ListView listView;

    public OrderAdapter adapter;

    /**
     * Null when no arguments were given, and it is still passed on to the adapter, the presenter
     * and openOrderDetail. Any value other than INVITE_ORDER is tracked under the invited page
     * name.
     */
    public OrderType orderType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public OrderListView createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        //控件
        this.refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        this.listView = view.findViewById(R.id.list_view);
        this.emptyView = view.findViewById(R.id.home_empty_message);

        //参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is read before the adapter is built because the adapter takes the order
            // type in its constructor.
            this.orderType = (OrderType) bundle.getSerializable("flag");
        }

        //适配器
        this.adapter = new OrderAdapter(getActivity(), this.orderType);
    }

    @Override
    public void setupListeners() {
        //监听适配器事件
        this.adapter.listener = new OrderAdapter.OnClickListener() {
            @Override
            public void onClickAvatar(String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    CommonUtils.openUserProfile(getContext(), uid);
                }
            }

            @Override
            public void onClickItem(OrderInfoBean bean) {
                // Rows without a serial are ignored, since the detail screen is opened by serial
                // together with this list's order type.
                if (bean != null && !TextUtils.isEmpty(bean.getSerial())) {
                    CommonUtils.openOrderDetail(getActivity(), bean.getSerial(), orderType);
                }
            }

            // Left empty, so the invite-again action on a row does nothing in this list.
            @Override
            public void onClickInvitationAgain(OrderInfoBean bean) {

            }
        };

        //空白占位符
        this.listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false));
        //设置数据源
        this.listView.setAdapter(adapter);

        //开启刷新功能
        this.refreshLayout.setEnableRefresh(true);
        //关闭加载功能
        this.refreshLayout.setEnableLoadMore(false);

        //监听上拉刷新、下拉加载操作
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageNumber = 1;
                // Load more is not switched here; getDataSuccess sets it from whether page 1 has
                // rows.
                presenter.loadOrders(pageNumber, orderType);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                pageNumber++;
                // Set to false while the next page loads. getDataSuccess sets it back to true only
                // if that page has items; getDataFailure sets it back and returns to the last page.
                OrderListFragment.this.refreshLayout.setEnableLoadMore(false);
                presenter.loadOrders(pageNumber, orderType);
            }
        });
    }

    @Override
    public void loadData() {
        // pageNumber is set before the request so that getDataSuccess treats the answer as page 1.
        this.pageNumber = 1;
        presenter.loadOrders(pageNumber, orderType);
    }

    /**
     * ========================================页面操作========================================
     **/

    @Override
    public void handleDataSync(EventHolder holder) {
        super.handleDataSync(holder);
        // Other events get only the base handling. These two change order state, so the list is
        // reloaded from page 1 and replaced.
        if (holder.event == EventType.ORDER_STATUS_CHANGE || holder.event == EventType.PAY_SUCCESS) {
            //刷新订单列表
            this.pageNumber = 1;
            presenter.loadOrders(pageNumber, orderType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause choose the page name by the same test, so each onPageStart is
        // closed by a matching onPageEnd.
        if (this.orderType == OrderType.INVITE_ORDER) {
            //统计发单页面
            MobclickAgent.onPageStart("order_invite");
        } else {
            //统计接单页面
            MobclickAgent.onPageStart("order_invited");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.orderType == OrderType.INVITE_ORDER) {
            MobclickAgent.onPageEnd("order_invite");
        } else {
            MobclickAgent.onPageEnd("order_invited");
        }
    }


    /**
     * ========================================数据交互========================================
     **/

    @Override
    public OrderListPresenter createPresenter() {
        return new InvitationListPresenter();
    }

    @Override
    public void getDataSuccess(List<OrderInfoBean> beans) {
        //停止刷新
        this.refreshLayout.finishRefresh();
        // Both are finished because one callback answers refresh and load-more requests alike.
        this.refreshLayout.finishLoadMore();
        if (this.adapter != null) {
            if (this.pageNumber == 1) {
                // An empty first page hides the list and shows emptyView without calling setItems,
                // so the adapter keeps whatever rows it held before.
                if (CommonUtils.isEmpty(beans)) {
                    this.listView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.listView.setVisibility(View.VISIBLE);
                    this.emptyView.setVisibility(View.GONE);
                    this.adapter.setItems(beans);
                }
            } else {
                // Later pages are appended even when empty. Only the load-more switch below reacts
                // to emptiness.
                this.adapter.addItems(beans);
            }
            //判断是否显示上拉加载功能
            if (CommonUtils.isEmpty(beans)) {
                // Example: page 2 returns 10 rows, so load more turns on and the next pull-up asks
                // for page 3. An empty page 3 turns it off until a refresh.
                this.refreshLayout.setEnableLoadMore(false);
            } else {
                this.refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void getDataFailure(String msg) {
        //停止刷新
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
        //加载更多失败时退回上一页，可再次上拉
        if (this.pageNumber > 1) {
            this.pageNumber--;
            this.refreshLayout.setEnableLoadMore(true);
        }
        //提醒信息
        CommonUtils.showToast(getActivity(), msg);
    }
}
