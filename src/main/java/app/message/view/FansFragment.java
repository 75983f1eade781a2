/*
 * Shows a pull-to-refresh, load-more list of UserInfo rows and acts as its own FansView. Requests
 * go out through the presenter with the page field. Results come back to getDataSuccess or
 * getDataFailure, which stop both refresh animations and decide whether page advances. page is the
 * only state linking requests to responses: refresh resets it to 1, and each accepted page moves
 * it forward by one.
 */
package app.message.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.FriendItemBinder;
import app.message.contract.FansPresenter;
import app.message.contract.FansView;
import app.message.presenter.FansPresenterImpl;
import app.ui.mvp.MvpFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.common.CommonUtils;

import java.util.List;

public class FansFragment extends MvpFragment<FansView, FansPresenter> implements FansView {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView       recyclerView;

    public FriendItemBinder adapter;

    /**
     * Next page to request. It starts at 1, and only getDataSuccess advances it, so a failed or
     * empty later load asks for the same number again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    public FansView createView() {
        return this;
    }

    @Override
    public FansPresenter createPresenter() {
        return new FansPresenterImpl();
    }

    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);

        adapter = new FriendItemBinder(R.layout.item_message_people_fans);
    }

    @Override
    public void loadData() {
        presenter.loadPage(page);
    }

    @Override
    public void setupListeners() {
        // Uses recyclerView and adapter, so initView must already have run.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                presenter.loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // No increment here: after the last success, page already points at the next
                // unfetched page.
                presenter.loadPage(page);
            }
        });
    }

    @Override
    public void getDataFailure(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // page is left unchanged, so the next pull retries the same page.
        CommonUtils.showToast(getActivity(), message);
    }

    @Override
    public void getDataSuccess(List<UserInfo> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null result only stops the indicators; the list and page stay as they were.
        if (list == null) {
            return;
        }

        // Page 1 replaces the whole list, even when it is empty, and still moves page to 2. Later
        // pages append only when non-empty. For example, page 3 returning 10 rows appends them and
        // sets page to 4, while 0 rows leaves page at 3.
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
        // Paired with onPageEnd in onPause under the same page name, so Umeng can time visits to
        // this tab.
        MobclickAgent.onPageStart("main_msg_fans");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_msg_fans");
    }

}
