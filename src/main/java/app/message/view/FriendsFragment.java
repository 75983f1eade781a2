/*
 * Lists UserInfo rows with pull-to-refresh and load-more, acting as its own FriendsView. Every
 * request passes the page field to the presenter. The response callbacks end both refresh
 * animations and then, on success, either replace the list (page 1) or append (later pages) before
 * stepping page forward. Refreshing resets page to 1; loading more sends whatever page is current.
 */
package app.message.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BlockItemBinder;
import app.message.contract.FriendsPresenter;
import app.message.contract.FriendsView;
import app.message.presenter.FriendsPresenterImpl;
import app.ui.mvp.MvpFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.common.CommonUtils;

import java.util.List;

public class FriendsFragment extends MvpFragment<FriendsView, FriendsPresenter> implements FriendsView {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView       recyclerView;
    public BlockItemBinder    adapter;
    /**
     * Page to request next; a refresh sets it to 1 and each accepted response adds one.
     */
    public int                page = 1;

    @Override
    public FriendsPresenter createPresenter() {
        return new FriendsPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public FriendsView createView() {
        return this;
    }

    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        adapter = new BlockItemBinder(R.layout.item_message_people_friends);
    }

    @Override
    public void loadData() {
        presenter.loadPage(page);
    }

    @Override
    public void setupListeners() {
        // initView must run first, since this uses recyclerView and adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Set before the request so the response replaces the list instead of appending.
                page = 1;
                presenter.loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Asks for the page after the last one loaded, since getDataSuccess already
                // incremented page.
                presenter.loadPage(page);
            }
        });
    }

    @Override
    public void getDataFailure(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // page stays put, so a later pull asks again for the same page.
        CommonUtils.showToast(getActivity(), message);
    }

    @Override
    public void getDataSuccess(List<UserInfo> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null leaves both the list and page as they were.
        if (list == null) {
            return;
        }

        // First page always replaces the list and moves page to 2, even if empty. Later empty
        // pages do not advance, so load-more keeps asking for, say, page 4 until it returns rows.
        if (page == 1) {
            adapter.setData(list);
            page++;
        } else {
            if (list.size() > 0) {
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
                adapter.notifyItemsChanged();
                page++;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the Umeng page record that onPause closes with the same name.
        MobclickAgent.onPageStart("main_msg_friends");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_msg_friends");
    }

}
