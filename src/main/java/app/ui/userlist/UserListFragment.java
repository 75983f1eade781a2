/*
 * Shows a pull-to-refresh list of users backed by a FollowerListPresenter and FollowItemBinder
 * rows. pageIndex is the shared paging state: it starts at 1, refresh sets it back to 1, and each
 * successful page moves it forward. loadData, onRefresh and onLoadMore all call loadFollowers with
 * the current pageIndex, and getDataSuccess or getDataFailure ends the refresh or load spinner.
 */
package app.ui.userlist;

import app.common.CommonUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.FollowItemBinder;
import app.ui.mvp.MvpFragment;
import app.mvp.contract.FollowerListPresenter;
import app.mvp.contract.FollowerListView;
import app.presenter2.WalletPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 用户列表
 */
public class UserListFragment extends MvpFragment<FollowerListView, FollowerListPresenter> implements FollowerListView {

    public FollowItemBinder adapter;
    /**
     * pageIndex is the page number for the next request, not the last one loaded; after the first
     * page succeeds it holds 2.
     */
    public int pageIndex = 1;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    public FollowerListPresenter createPresenter() {
        return new WalletPresenter();
    }

    @Override
    public FollowerListView createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        // setupListeners uses refreshLayout, recyclerView and adapter, so initView must have run
        // first or those calls hit null fields.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FollowItemBinder(R.layout.item_wallet);
    }

    @Override
    public void setupListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the next success replace the list instead of appending.
                pageIndex = 1;
                presenter.loadFollowers(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No increment here, because getDataSuccess already advanced pageIndex after the
                // previous page.
                presenter.loadFollowers(pageIndex);
            }
        });
    }

    @Override
    public void loadData() {

        presenter.loadFollowers(pageIndex);
    }


    @Override
    public void getDataSuccess(List<UserInfo> data) {

        // Both finish calls run whatever the gesture was, so whichever indicator is active stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (data != null) {
            // Trace: the first load at page 1 replaces the data and pageIndex becomes 2; load more
            // asks for page 2, appends 10 items and pageIndex becomes 3; an empty page 3 appends
            // nothing and leaves pageIndex at 3. A null list changes neither the data nor
            // pageIndex.
            if (pageIndex == 1) {
                adapter.setData(data);
                pageIndex++;
            } else {
                if (data.size() > 0) {
                    // Items are added straight to adapter.items, so the adapter is then told to
                    // refresh through both notify calls.
                    adapter.items.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.notifyItemsChanged();
                    pageIndex++;
                }
            }
        }

    }

    @Override
    public void getDataFailure(String err) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // pageIndex is left unchanged, so the next load more retries the same page.
        CommonUtils.showToast(getActivity(), err);
    }

}
