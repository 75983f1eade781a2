/*
 * Shows the home plaza list of users in a pull-to-refresh ListView and lets the user follow a
 * listed user, chat with them or open their profile. initView finds the views and builds the
 * adapter and login popup, setupListeners then wires the clicks and refresh callbacks, and
 * loadData asks the presenter for page 1. The PlazaPresenter made by createPresenter answers
 * through showFollowers, showFollowToast, onFollowSuccess and onFollowFailure. The refresh
 * callbacks and showFollowers share pageNumber, which decides whether a result replaces the list
 * or extends it. Actions that need an account toggle the login popup when nobody is logged in.
 */
package com.evtenia.withme.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ui.mvp.MvpFragment;
import app.popup.LoginPopupWindow;
import app.util.DeviceUtils;
import app.util.UserInfoCache;
import app.mvp.contract.FollowPresenter;
import app.mvp.contract.FollowView;
import app.presenter2.PlazaPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.common.CommonUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.home.activity.SearchActivity;
import com.evtenia.withme.home.adapter.HomeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页-广场列表
 */
public class HomeFragment extends MvpFragment<FollowView, FollowPresenter> implements View.OnClickListener, FollowView {

    public ImageView sidebarIcon;

    public ImageView searchIcon;

    public SmartRefreshLayout refreshLayout;

    /**
     * Page last requested from the presenter. onRefresh sets it back to 1 and onLoadMore raises it
     * by one before each request, and showFollowers reads it to choose between replacing and
     * appending.
     */
    public int pageNumber = 1;

    public ListView listView;

    public HomeAdapter adapter;

    public LoginPopupWindow loginPopup;

    /**
     * Set in onAttach only when the host activity is a MainActivity. It supplies the drawer for
     * the sidebar icon and the context for starting a chat and for the follow-failure toast.
     */
    public MainActivity mainActivity;

    /**
     * Anchor view passed to loginPopup.toggle whenever an action needs a logged-in user.
     */
    public LinearLayout tipLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public FollowView createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        // setupListeners dereferences both the adapter and the popup, so this method must run
        // before it.
        this.adapter = new HomeAdapter(getContext());
        this.loginPopup = new LoginPopupWindow(getActivity());

        //控件
        this.refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        this.listView = view.findViewById(R.id.list_view);
        this.sidebarIcon = view.findViewById(R.id.home_sidebar_icon);
        this.searchIcon = view.findViewById(R.id.home_search);
        this.tipLayout = view.findViewById(R.id.home_tip_layout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void setupListeners() {
        //监听侧边栏和搜索图标
        this.sidebarIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);

        //监听ListView项操作
        this.adapter.listener = userInfo -> {
            if (UserInfoCache.isLoggedIn() && userInfo != null) {
                if (userInfo.isFollow()) {
                    //跳转配配的会话页面
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_chat");
                    NimUIKit.startP2PSession(this.mainActivity, userInfo.getImaccid());
                } else {
                    presenter.toggleFollow(userInfo.getUid());
                }
            } else {
                this.loginPopup.toggle(tipLayout);
            }
        };
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                List<UserInfo> items = adapter.items;
                // The position indexes adapter.items directly. A null list gives no row, and a row
                // without a uid is ignored.
                UserInfo userInfo = items == null ? null : items.get(position);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal");
                    CommonUtils.openUserProfile(getActivity(), userInfo.getUid());
                }
            }
        });

        //开启刷新功能
        this.refreshLayout.setEnableRefresh(true);
        //关闭加载功能
        this.refreshLayout.setEnableLoadMore(false);

        //刷新功能监听
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                pageNumber = 1;
                //关闭加载功能
                HomeFragment.this.refreshLayout.setEnableLoadMore(false);
                // Page 1 is requested with load more off, and showFollowers turns it on again only
                // if that page has rows.
                presenter.loadFollowList(pageNumber);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //释放refreshLayout会回调这个函数
                pageNumber++;
                // Example: page 1 arrives with rows and load more is turned on. A pull-up then
                // sends page 2, and showFollowers appends it because pageNumber is no longer 1.
                presenter.loadFollowList(pageNumber);
            }
        });
    }

    @Override
    public void loadData() {
        // pageNumber starts at 1, so showFollowers treats this first answer as a replacement.
        presenter.loadFollowList(1);
    }

    /**
     * ========================================页面操作========================================
     **/

    @Override
    public void onClick(View view) {
        // Both icons share this handler and are told apart by view id.
        int id = view.getId();
        if (id == R.id.home_sidebar_icon) {
            if (UserInfoCache.isLoggedIn()) {
                MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar");
                // Opening the drawer needs a login; without one the login popup is toggled at
                // tipLayout instead.
                this.mainActivity.drawerLayout.openDrawer(Gravity.START);
            } else {
                this.loginPopup.toggle(tipLayout);
            }
        }else if (id == R.id.home_search) {
            Context context = this.getActivity();
            // getActivity returns null while the fragment is detached, so the search screen is
            // opened only while it is attached.
            if (context != null) {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // covers only the period the page is resumed.
        MobclickAgent.onPageStart("main_home_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_home_page");
    }

    @Override
    public void onDestroy() {
        // Dismissing the popup here keeps its window from staying open after the fragment is
        // destroyed.
        if (this.loginPopup != null) {
            this.loginPopup.dismiss();
        }
        super.onDestroy();
    }


    /**
     * ========================================数据交互========================================
     **/

    @Override
    public FollowPresenter createPresenter() {
        return new PlazaPresenter();
    }

    @Override
    public void showFollowers(List<UserInfo> users) {
        //停止刷新
        this.refreshLayout.finishRefresh();
        // Both are finished because this one callback answers refresh and load-more requests
        // alike.
        this.refreshLayout.finishLoadMore();
        if (this.adapter != null) {
            // A pageNumber of 1 replaces the rows and any higher page appends them. An empty or
            // null page then turns load more off, so paging stops until the next refresh.
            if (pageNumber == 1) {
                this.adapter.setItems(users);
            } else {
                this.adapter.addItems(users);
            }
            //判断是否开启加载更多的功能
            if (CommonUtils.isEmpty(users)) {
                this.refreshLayout.setEnableLoadMore(false);
            } else {
                this.refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void showFollowToast(String msg) {
        //停止刷新
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onFollowSuccess(String uid) {
        //一键关注成功后，更新UI
        List<UserInfo> users = adapter.items;
        if (!CommonUtils.isEmpty(users) && !TextUtils.isEmpty(uid)) {
            for (UserInfo userInfo : users) {
                if (userInfo != null && uid.equals(userInfo.getUid())) {
                    userInfo.setFollow(true);
                    break;
                }
            }
            // Only the first row with a matching uid is marked as followed. setItems with the same
            // list then redraws it, so that row's button now opens a chat.
            adapter.setItems(users);
        }
    }

    @Override
    public void onFollowFailure(String msg) {
        // The presenter's message is not shown here; the fixed follow_failure string is used
        // instead.
        CommonUtils.showToast(this.mainActivity, R.string.follow_failure);
    }

}
