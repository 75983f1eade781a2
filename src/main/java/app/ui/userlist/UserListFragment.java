package app.ui.userlist;

import a.h.k.j;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.FollowItemBinder;
import app.ui.mvp.MvpFragment;
import app.mvp.contract.FollowerListPresenter;
import app.mvp.contract.FollowerListView;
import app.presenter2.WalletPresenter;

import b.j.a.b.f.i;
import b.j.a.b.j.d_2;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 用户列表
 */
public class UserListFragment extends MvpFragment<FollowerListView, FollowerListPresenter> implements FollowerListView {

    public FollowItemBinder adapter;
    /**
     * Next page to request. It starts at 1 and advances only after a successful load, so a failed
     * request asks for the same page again.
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
        // The view contract expects a FollowerListPresenter, and WalletPresenter supplies that
        // type here.
        return new WalletPresenter();
    }

    @Override
    public FollowerListView createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FollowItemBinder(R.layout.item_wallet);
    }

    @Override
    public void setupListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.h(true);
        refreshLayout.a(new d_2() {
            @Override
            public void a(i refreshlayout) {
                // Going back to page 1 makes getDataSuccess replace the list instead of appending
                // to it.
                pageIndex = 1;
                presenter.loadFollowers(pageIndex);
            }

            @Override
            public void b(i refreshlayout) {
                // Asks for whatever page pageIndex now holds, which the last successful load
                // already advanced.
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

        // The same two layout calls also run in getDataFailure, so every response reaches them
        // before the data is checked.
        refreshLayout.c();
        refreshLayout.a();
        if (data != null) {
            // Page 1 replaces the adapter data and later pages append to it. A null list changes
            // nothing and leaves pageIndex as it is.
            if (pageIndex == 1) {
                adapter.setData(data);
                pageIndex++;
            } else {
                // An empty later page appends nothing and does not advance pageIndex, so the next
                // request asks for the same page.
                if (data.size() > 0) {
                    adapter.dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.onDataChanged();
                    pageIndex++;
                }
            }
        }

    }

    @Override
    public void getDataFailure(String err) {
        refreshLayout.c();
        refreshLayout.a();
        j.b(getActivity(), err);
    }

}
