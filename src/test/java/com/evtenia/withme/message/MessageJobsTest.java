package com.evtenia.withme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.message.view.FansFragment;
import app.message.view.FriendsFragment;
import app.message.view.MessageListFragment;
import app.message.view.MessageTabFragment;
import app.common.CommonUtils;
import app.http.callback.RequestCallback3;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.home.activity.SearchActivity;
import com.evtenia.withme.message.activity.ServiceMessageActivity;
import com.evtenia.withme.message.activity.SystemMessageActivity;
import com.netease.nim.uikit.session.P2PChatActivity;
import com.netease.nimlib.InProcessIm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Issue 11, the message tab and its pages: list, friends/follows/fans and the notice screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        InProcessIm.instance.conversations.clear();
    }

    /** Logs in, starts MainActivity and opens its msg tab. */
    private static MessageTabFragment openMessageTab(String phone) {
        TestHost.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mRlMsg.performClick();
        TestHost.waitFor(() -> main.messageFragment != null && main.messageFragment.tabLayout != null);
        return main.messageFragment;
    }

    /** The texts of the row's text views, as the list draws it. */
    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.item_name_tv)).getText() + "|"
                + ((TextView) view.findViewById(R.id.item_content_tv)).getText();
    }

    @Test
    public void messageTabShowsFourPagesAndItsButtonsOpenSearchAndDrawer() {
        long t = System.currentTimeMillis();
        MessageTabFragment tab = openMessageTab("13800000004");
        System.out.println("DBG open " + (System.currentTimeMillis() - t));
        assertEquals(4, tab.viewPager.getAdapter().getCount());
        String[] titles = {"消息", "好友", "关注", "粉丝"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tab.tabLayout.getTabAt(i).view.getText().toString());
        }
        tab.tabLayout.getTabAt(3).view.performClick();
        assertEquals(3, tab.viewPager.getCurrentItem());

        tab.moreButton.performClick();
        assertTrue(tab.searchPopup.isShowing());
        tab.searchPopup.listView.performItemClick(null, 0, 0);
        TestHost.startNext(tab.mainActivity, SearchActivity.class);
        System.out.println("DBG search " + (System.currentTimeMillis() - t));

        long t0 = System.currentTimeMillis();
        System.out.println("DBG loggedIn=" + app.util.UserInfoCache.isLoggedIn() + " vis=" + tab.mainActivity.drawerLayout.isDrawerVisible(Gravity.START) + " w=" + tab.mainActivity.drawerLayout.getWidth());
        tab.searchButton.performClick();
        System.out.println("DBG vis=" + tab.mainActivity.drawerLayout.isDrawerVisible(Gravity.START) + " popup=" + tab.menuPopup.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tab.mainActivity.drawerLayout.computeScroll();
        assertTrue(tab.mainActivity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void messageListShowsServerNoticesAndImConversationAndOpensThem() {
        InProcessIm.instance.receiveP2PMessage("im_friend", "今晚开黑吗", System.currentTimeMillis());
        MessageTabFragment tab = openMessageTab("13800000005");
        MessageListFragment list = (MessageListFragment) tab.fragments.get(0);
        TestHost.waitFor(() -> list.listView.getAdapter().getCount() == 3);
        assertTrue(row(list.listView, 0).startsWith("客服（咨询）|"));
        assertTrue(row(list.listView, 1).startsWith("系统通知|"));
        assertTrue(row(list.listView, 2).startsWith("|今晚开黑吗"));

        int[] rows = {0, 1, 2};
        Class<?>[] screens = {ServiceMessageActivity.class, SystemMessageActivity.class, P2PChatActivity.class};
        for (int i : rows) {
            list.listView.performItemClick(null, i, i);
            TestHost.startNext(tab.mainActivity, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void afterAFollowTheFollowerIsAFanAndAFollowBackMakesFriends() {
        UserInfo fan = TestHost.login("13800000008");
        String starUid = TestHost.server.uidOf("13800000009");
        follow(starUid);

        MessageTabFragment tab = openMessageTab("13800000009");
        tab.tabLayout.getTabAt(3).select();
        TestHost.waitFor(() -> tab.fragments.get(3).getView() != null);
        FansFragment fans = (FansFragment) tab.fragments.get(3);
        TestHost.waitFor(() -> fans.adapter.getItemCount() == 1);
        assertEquals(fan.getUid(), ((UserInfo) fans.adapter.items.get(0)).getUid());

        FriendsFragment friends = (FriendsFragment) tab.fragments.get(1);
        assertEquals(0, friends.adapter.getItemCount());
        follow(fan.getUid());
        friends.refreshLayout.autoRefresh();
        TestHost.waitFor(() -> friends.adapter.getItemCount() == 1);
        assertEquals(fan.getNickname(), ((UserInfo) friends.adapter.items.get(0)).getNickname());
    }

    /** Follows through the app's follow helper as the signed-in user. */
    private static void follow(String uid) {
        List<Object> answer = new ArrayList<>();
        CommonUtils.follow(uid, new RequestCallback3<String>() {
            @Override
            public void onSuccess(String message) {
                answer.add(message);
            }

            @Override
            public void onFailure(ApiException e) {
                answer.add(e);
            }
        });
        TestHost.waitFor(() -> !answer.isEmpty());
        assertTrue(answer.get(0) instanceof String);
    }

    @Test
    public void noticeScreensPageTwoPagesDeepWithoutRepeats() {
        TestHost.login("13800000006");
        for (Class<? extends Activity> screen : List.of(ServiceMessageActivity.class, SystemMessageActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ListView list = activity.findViewById(R.id.list_view);
            com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
            TestHost.waitFor(() -> list.getAdapter().getCount() == 10);
            refresh.autoLoadMore();
            TestHost.waitFor(() -> list.getAdapter().getCount() == 12);
            HashSet<String> contents = new HashSet<>();
            for (int i = 0; i < 12; i++) {
                View view = list.getAdapter().getView(i, null, list);
                contents.add(((TextView) view.findViewById(R.id.item_content_tv)).getText().toString());
            }
            assertEquals(12, contents.size());
            assertFalse(contents.contains("小家伙1上线了>>"));
        }
    }
}
