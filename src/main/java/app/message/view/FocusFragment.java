/*
 * Shows a pull-to-refresh, load-more list of UserInfo rows and serves as its own FocusView. The
 * fragment sends the page field to the presenter. The answer lands in getDataSuccess or
 * getDataFailure, which end both refresh animations. On success, getDataSuccess either replaces
 * the list or appends to it, and moves page on. Refresh restarts from page 1, while load-more
 * reuses whatever page the last success left.
 */
package app.message.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.FollowItemBinder;
import app.message.contract.FocusPresenter;
import app.message.contract.FocusView;
import app.message.presenter.FocusPresenterImpl;
import app.ui.mvp.MvpFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.common.CommonUtils;

import java.util.List;

public class FocusFragment extends MvpFragment<FocusView, FocusPresenter> implements FocusView {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView       recyclerView;

    public FollowItemBinder adapter;

    /**
     * Page number sent with the next request; only a successful response moves it forward.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    public FocusView createView() {
        return this;
    }

    @Override
    public FocusPresenter createPresenter() {
        return new FocusPresenterImpl();
    }

    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);

        adapter = new FollowItemBinder(R.layout.item_message_follow);
    }

    @Override
    public void loadData() {
        presenter.loadPage(page);
    }

    @Override
    public void setupListeners() {
        // Relies on the views and adapter created in initView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting first makes getDataSuccess take the replace branch for the response.
                page = 1;
                presenter.loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Sends the current page unchanged; getDataSuccess already advanced it past the
                // last loaded page.
                presenter.loadPage(page);
            }
        });
    }

    @Override
    public void getDataFailure(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // No page change on failure, so pulling again repeats the same request.
        CommonUtils.showToast(getActivity(), message);
    }

    @Override
    public void getDataSuccess(List<UserInfo> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null stops the indicators and changes nothing else.
        if (list == null) {
            return;
        }

        // Example: first load with page 1 sets the list and makes page 2; a load-more returning 5
        // rows appends them and makes page 3; an empty page 3 keeps page at 3 for the next try.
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
        // Starts the Umeng page timer that onPause ends under the same name.
        MobclickAgent.onPageStart("main_msg_focus");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_msg_focus");
    }

}
