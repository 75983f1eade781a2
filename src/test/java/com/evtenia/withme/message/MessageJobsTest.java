/*
 * Exercises the message tab of MainActivity against the test backend and the in-process IM. It
 * covers the four pages and the search and drawer buttons, and the message list built from the
 * server's notice rows plus IM conversations. It also covers reloading when a list returns from
 * the back stack, the fans and friends pages after follows in both directions, and two-page paging
 * of the service and system notice screens. The lists fill from server answers, so the tests
 * mostly wait on counts with TestHost.waitFor.
 */
package com.evtenia.withme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.message.view.FansFragment;
import app.message.view.FriendsFragment;
import app.message.view.MessageListFragment;
import app.message.view.MessageTabFragment;
import app.common.CommonUtils;
import app.http.callback.BaseRequestCallback;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
        // Conversations live in the shared InProcessIm instance; clearing them keeps one test's
        // chat from adding a row to another test's message list.
        InProcessIm.instance.conversations.clear();
    }

    /** Logs in, starts MainActivity and opens its msg tab. */
    private static MessageTabFragment openMessageTab(String phone) {
        TestHost.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mRlMsg.performClick();
        // The fragment and its tab layout appear only after the click is handled, so callers wait
        // for both before touching tabs or pages.
        TestHost.waitFor(() -> main.messageFragment != null && main.messageFragment.tabLayout != null);
        return main.messageFragment;
    }

    /** The texts of the row's text views, as the list draws it. */
    private static String row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter build and bind a fresh row, so the
        // text is what it binds for this position.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.item_name_tv)).getText() + "|"
                + ((TextView) view.findViewById(R.id.item_content_tv)).getText();
    }

    @Test
    public void messageTabShowsFourPagesAndItsButtonsOpenSearchAndDrawer() {
        MessageTabFragment tab = openMessageTab("13800000004");
        assertEquals(4, tab.viewPager.getAdapter().getCount());
        String[] titles = {"消息", "好友", "关注", "粉丝"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tab.tabLayout.getTabAt(i).view.getText().toString());
        }
        tab.tabLayout.getTabAt(3).view.performClick();
        assertEquals(3, tab.viewPager.getCurrentItem());

        tab.moreButton.performClick();
        assertTrue(tab.searchPopup.isShowing());
        // The first popup entry is the one expected to open SearchActivity.
        tab.searchPopup.listView.performItemClick(null, 0, 0);
        TestHost.startNext(tab.mainActivity, SearchActivity.class);

        tab.searchButton.performClick();
        // The drawer opens by animation. Idling the main looper for a second runs its posted
        // steps, computeScroll carries the settle to its end, and a last idle runs what that posts
        // before isDrawerOpen is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tab.mainActivity.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
        assertTrue(tab.mainActivity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void messageListShowsServerNoticesAndImConversationAndOpensThem() {
        MessageTabFragment tab = openMessageTab("13800000005");
        MessageListFragment list = (MessageListFragment) tab.fragments.get(0);
        // Before any chat, the only two rows are the service and system notice rows the server
        // lists for the seeded notices.
        TestHost.waitFor(() -> list.listView.getCount() == 2);
        UserInfo friend = (UserInfo) TestHost.request("usr/otherinfo", new TestHost.Answer<UserInfo>() {}, "uid", TestHost.server.uidOf("13800000001"));
        // A P2P message from the friend's IM account should give a third row once the list
        // refreshes.
        InProcessIm.instance.receiveP2PMessage(friend.getImaccid(), "今晚开黑吗", System.currentTimeMillis());
        list.refreshLayout.autoRefresh();
        TestHost.waitFor(() -> list.listView.getCount() == 3);
        assertTrue(row(list.listView, 0).startsWith("客服（咨询）|"));
        assertTrue(row(list.listView, 1).startsWith("系统通知|"));
        assertTrue(row(list.listView, 2).startsWith("小鹿|今晚开黑吗"));

        // The screens follow the row order checked above: service, system, then the chat.
        Class<?>[] screens = {ServiceMessageActivity.class, SystemMessageActivity.class, P2PChatActivity.class};
        for (int i = 0; i < 3; i++) {
            list.listView.performItemClick(null, i, i);
            TestHost.startNext(tab.mainActivity, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void aListShownAgainFromTheBackStackLoadsAgain() {
        TestHost.login("13800000005");
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        MessageListFragment list = new MessageListFragment();
        // commitNow attaches the list at once. The second replace goes on the back stack, so
        // popping it brings the same list instance back with a new view, which must load its rows
        // again.
        fm.beginTransaction().replace(R.id.fl_content, list).commitNow();
        fm.beginTransaction().replace(R.id.fl_content, new FansFragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        TestHost.waitFor(() -> list.listView.getCount() == 2);
    }

    @Test
    public void afterAFollowTheFollowerIsAFanAndAFollowBackMakesFriends() {
        UserInfo fan = TestHost.login("13800000008");
        // Signed in as 13800000008, this follows 13800000009, which makes 8 one of 9's fans.
        follow(TestHost.server.uidOf("13800000009"));

        MessageTabFragment tab = openMessageTab("13800000009");
        // Passing false switches pages without smooth scrolling, so the page changes at once.
        tab.viewPager.setCurrentItem(3, false);
        FansFragment fans = (FansFragment) tab.fragments.get(3);
        TestHost.waitFor(() -> fans.adapter.getItemCount() == 1);
        assertEquals(fan.getUid(), ((UserInfo) fans.adapter.items.get(0)).getUid());

        // Now signed in as 13800000009, following the fan back makes the follows mutual, so the
        // two show as friends.
        follow(fan.getUid());
        tab.viewPager.setCurrentItem(1, false);
        FriendsFragment friends = (FriendsFragment) tab.fragments.get(1);
        // The friends page may have loaded before the follow back, so it is refreshed to fetch the
        // new friend.
        friends.refreshLayout.autoRefresh();
        TestHost.waitFor(() -> friends.adapter.getItemCount() == 1);
        assertEquals(fan.getNickname(), ((UserInfo) friends.adapter.items.get(0)).getNickname());
        // Paging away and back keeps the list.
        tab.viewPager.setCurrentItem(3, false);
        tab.viewPager.setCurrentItem(1, false);
        TestHost.waitFor(() -> friends.getView() != null);
        assertEquals(1, friends.adapter.getItemCount());
    }

    /** Follows through the app's follow helper as the signed-in user. */
    private static void follow(String uid) {
        // Both outcomes are collected so the wait also ends on failure. A String first means
        // onSuccess ran; an ApiException means the follow failed.
        List<Object> answer = new ArrayList<>();
        CommonUtils.follow(uid, new BaseRequestCallback<String>() {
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
            SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
            // Each notice screen expects twelve notices for this user: ten on the first page and
            // two on the second.
            TestHost.waitFor(() -> list.getCount() == 10);
            refresh.autoLoadMore();
            TestHost.waitFor(() -> list.getCount() == 12);
            // A third page is empty: nothing is appended again.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // The looper was idled just before so the layout can finish the previous load-more
            // before autoLoadMore is asked again.
            refresh.autoLoadMore();
            // An empty page adds no rows to count, so the screen's public pageNumber field
            // reaching 4 is taken as the sign that the third answer has been handled.
            TestHost.waitFor(() -> nextPage(activity) == 4);
            HashSet<String> contents = new HashSet<>();
            for (int i = 0; i < list.getCount(); i++) {
                View view = list.getAdapter().getView(i, null, list);
                contents.add(((TextView) view.findViewById(R.id.item_content_tv)).getText().toString());
            }
            assertEquals(12, list.getCount());
            // Twelve distinct contents among twelve rows means no notice was appended twice.
            assertEquals(12, contents.size());
        }
    }

    private static int nextPage(Activity activity) {
        try {
            // getField finds only public fields, inherited ones included. A missing field becomes
            // an AssertionError, which fails the test.
            return activity.getClass().getField("pageNumber").getInt(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
