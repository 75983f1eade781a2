/*
 * Hosts four message pages in a ViewPager under a TabLayout, plus a search popup and a button that
 * opens the side drawer or a login popup. It has no view or presenter of its own: createView and
 * createPresenter return null and loadData is empty. initView builds the pages and popups, and
 * setupListeners wires the pager, tabs and buttons. onAttach records the hosting MainActivity,
 * which the search entry and drawer button use.
 */
package app.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.FragmentListAdapter;
import app.ui.mvp.MvpFragment;
import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import app.ui.pager.FadePageTransformer;
import app.popup.LoginPopupWindow;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.tablayout.TabLayout;
import com.evtenia.withme.home.activity.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageTabFragment extends MvpFragment<MvpView, Presenter<MvpView>> {

    /**
     * Index i titles the page at index i of fragments, so the array needs at least four entries in
     * that same order.
     */
    public String[] tabTitles;

    public ImageView        searchButton;
    public ImageView        moreButton;
    public TabLayout        tabLayout;
    public ViewPager        viewPager;
    public LinearLayout     tabContainer;
    public FragmentListAdapter pagerAdapter;

    public List<Fragment> fragments;

    /**
     * Set in onAttach only when the host is a MainActivity; otherwise it stays null and the search
     * entry does nothing.
     */
    public MainActivity      mainActivity;
    public LoginPopupWindow  menuPopup;
    public CustomPopupWindow searchPopup;

    public MessageTabFragment() {
        // Read through the application context because the constructor runs before the fragment is
        // attached, so DeviceUtils.appContext must be set before construction.
        tabTitles = DeviceUtils.appContext.getResources().getStringArray(R.array.messageTabs);
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_tab;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView(View root) {
        // List order fixes each page's tab: 0 MessageListFragment, 1 FriendsFragment, 2
        // FocusFragment, 3 FansFragment.
        fragments = new ArrayList<>();
        fragments.add(new MessageListFragment());
        fragments.add(new FriendsFragment());
        fragments.add(new FocusFragment());
        fragments.add(new FansFragment());
        // Uses the child fragment manager so the pages are owned by this fragment rather than by
        // the activity.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);

        menuPopup = new LoginPopupWindow(getActivity());
        searchPopup = new CustomPopupWindow(getActivity());

        searchButton = root.findViewById(R.id.searchButton);
        moreButton = root.findViewById(R.id.moreButton);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        tabContainer = root.findViewById(R.id.tabBar);
    }

    @Override
    public void setupListeners() {
        // Keeps every page alive: a page rebuilt by the pager would keep its next page number
        // while its list starts empty.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new FadePageTransformer());
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab;
        // Each tab's text is set by index from tabTitles and then redrawn with updateView; adding
        // or removing a page means changing these blocks and the titles array together.
        tab = tabLayout.getTabAt(0);
        tab.text = tabTitles[0];
        tab.updateView();

        tab = tabLayout.getTabAt(1);
        tab.text = tabTitles[1];
        tab.updateView();

        tab = tabLayout.getTabAt(2);
        tab.text = tabTitles[2];
        tab.updateView();

        tab = tabLayout.getTabAt(3);
        tab.text = tabTitles[3];
        tab.updateView();

        //设置默认选中第一个fragment
        tabLayout.getTabAt(0).select();

        // The popup holds a single entry, so position 0 is the only one the listener acts on.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.menu_message_search));
        searchPopup.titleView.setText(R.string.message_popup_search_title);
        searchPopup.setItems(items);
        searchPopup.itemClickListener = (item, position) -> {
            if (position == 0) {
                // Needs the MainActivity captured in onAttach; with any other host the tap is
                // ignored.
                if (mainActivity != null) {
                    mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
                }
            }
        };
        // moreButton 显示弹窗；searchButton 已登录时打开侧边栏，否则显示登录弹窗
        moreButton.setOnClickListener(view -> searchPopup.show(moreButton));
        searchButton.setOnClickListener(view -> {
            if (UserInfoCache.isLoggedIn()) {
                // Logged-in users log a sidebar analytics event before the drawer opens from the
                // start edge.
                MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar");
                mainActivity.drawerLayout.openDrawer(Gravity.START);
            } else {
                // The login popup is anchored to the tab bar container.
                menuPopup.toggle(tabContainer);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the login popup is not left showing after the
        // fragment is gone.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing for the whole message tab, ended under the same name in onPause.
        MobclickAgent.onPageStart("main_msg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_msg");
    }


}
