/*
 * Drives the home plaza tab end to end under Robolectric, against the backend that TestHost starts
 * before each test. Each test builds MainActivity, uses plaza to wait until the fragment's adapter
 * holds its first page, then acts on rows, the follow icon or the search screen and checks which
 * activity starts next. The follow tests call friend/delinterest before and after, so the chosen
 * user starts unfollowed and the shared backend state is restored for later tests. row finds users
 * by nickname, so the test does not rely on a fixed position.
 */
package com.evtenia.withme.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.util.PrefsStore;

import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.home.activity.OtherUserInfoActivity;
import com.evtenia.withme.home.activity.SearchActivity;
import com.evtenia.withme.home.adapter.HomeAdapter;
import com.evtenia.withme.home.adapter.SearchAdapter;
import com.evtenia.withme.home.fragment.HomeFragment;
import com.netease.nim.uikit.session.P2PChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plaza tab: pages of users, following from a row, chatting with a followed user, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        // Stores the agreement flag as already shown before any activity is built, so every screen
        // in these tests starts from that preference.
        PrefsStore.getInstance().putBoolean("hasShowAgreement", true);
    }

    private static HomeFragment plaza(MainActivity main) {
        HomeFragment home = main.homeFragment;
        // The first page arrives asynchronously, so this blocks until the adapter has at least one
        // row; callers may read adapter items only after it returns.
        TestHost.waitFor(() -> home.adapter.getCount() > 0);
        return home;
    }

    /**
     * Scans only the rows loaded so far and returns the first index whose nickname matches. A user
     * on a page not yet loaded fails the test with an AssertionError instead of returning -1.
     */
    private static int row(HomeFragment home, String nickname) {
        for (int i = 0; i < home.adapter.getCount(); i++) {
            if (nickname.equals(home.adapter.items.get(i).getNickname())) {
                return i;
            }
        }
        throw new AssertionError(nickname + " not in the plaza");
    }

    @Test
    public void plazaShowsSeededUsersTenAPageLoadsMoreAndARowOpensTheProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = plaza(main);
        // The first page holds exactly ten rows, and the first row is checked through its bound
        // view holder rather than the model.
        assertEquals(10, home.adapter.getCount());
        View first = home.adapter.getView(0, null, home.listView);
        assertEquals("小鹿", ((HomeAdapter.HomeViewHolder) first.getTag()).nickname.getText().toString());
        assertEquals("王者带飞，声音甜", ((HomeAdapter.HomeViewHolder) first.getTag()).intro.getText().toString());

        // autoLoadMore fetches the next page. Waiting for more than ten rows before reading index
        // 11 shows the second page was appended after the first rather than replacing it.
        home.refreshLayout.autoLoadMore();
        TestHost.waitFor(() -> home.adapter.getCount() > 10);
        assertEquals("石头", home.adapter.items.get(11).getNickname());

        // Position 1 is the second row, so the profile opened must carry the uid of the second
        // seeded phone number.
        home.listView.performItemClick(null, 1, 1);
        OtherUserInfoActivity profile = TestHost.startNext(main, OtherUserInfoActivity.class);
        assertEquals(TestHost.server.uidOf("13800000002"), profile.userId);
    }

    @Test
    public void followingFromARowMarksItAndTheProfileAndThenTheRowOpensTheChat() {
        TestHost.login("13800000007");
        String uid = TestHost.server.uidOf("13800000010");
        // Unfollows first, so the row is known to start unfollowed even if an earlier run left it
        // followed.
        TestHost.request("friend/delinterest", new TestHost.Answer<String>() {}, "delinterestuid", uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = plaza(main);
        int i = row(home, "阿飞");
        assertFalse(home.adapter.items.get(i).isFollow());

        ((HomeAdapter.HomeViewHolder) home.adapter.getView(i, null, home.listView).getTag()).followIcon.performClick();
        // The follow request completes asynchronously. The test waits on the model flag, then
        // rebuilds the row view so the icon drawable reflects the new state.
        TestHost.waitFor(() -> home.adapter.items.get(i).isFollow());
        View icon = ((HomeAdapter.HomeViewHolder) home.adapter.getView(i, null, home.listView).getTag()).followIcon;
        // Compares the resource the icon drawable was created from, by its raw generated id.
        assertEquals(2131623992, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());

        home.listView.performItemClick(null, i, i);
        OtherUserInfoActivity profile = TestHost.startNext(main, OtherUserInfoActivity.class);
        TestHost.waitFor(() -> profile.userInfo != null);
        assertTrue(profile.userInfo.isFollow());

        // Once the user is followed, the same row's follow icon starts P2PChatActivity instead of
        // sending another follow request.
        icon.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
        // Unfollows again so the next test and the next run see the original state.
        TestHost.request("friend/delinterest", new TestHost.Answer<String>() {}, "delinterestuid", uid);
    }

    @Test
    public void searchFindsByPartOfANicknameFollowsOpensAndAnEmptyKeyFindsNothing() {
        TestHost.login("13800000007");
        String uid = TestHost.server.uidOf("13800000012");
        TestHost.request("friend/delinterest", new TestHost.Answer<String>() {}, "delinterestuid", uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        plaza(main).searchIcon.performClick();
        SearchActivity search = TestHost.startNext(main, SearchActivity.class);

        // A one-character key matches by part of a nickname, and the wait expects exactly one
        // result for it.
        search.mEtSearch.setText("石");
        TestHost.waitFor(() -> search.mAdapter.getCount() == 1);
        SearchAdapter.SearchViewHolder holder = (SearchAdapter.SearchViewHolder)
                search.mAdapter.getView(0, null, search.mListView).getTag();
        assertEquals("石头", holder.nickname.getText().toString());
        holder.followCheck.performClick();
        TestHost.waitFor(() -> search.mAdapter.items.get(0).isFollow());
        // The holder is fetched again because the earlier one was bound before the follow
        // finished.
        holder = (SearchAdapter.SearchViewHolder) search.mAdapter.getView(0, null, search.mListView).getTag();
        assertEquals("已关注", holder.followCheck.getText().toString());
        // A followed result shows the followed label and a disabled button, so it cannot be
        // pressed a second time.
        assertFalse(holder.followCheck.isEnabled());

        holder.container.performClick();
        // Tapping the result row opens the profile of exactly that user, compared by uid.
        assertEquals(uid, TestHost.startNext(search, OtherUserInfoActivity.class).userId);

        // The clear icon empties the key, the emptied key yields zero results, and the cancel
        // control stays visible.
        search.mIvSearchCleanIcon.performClick();
        assertEquals("", search.mEtSearch.getText().toString());
        TestHost.waitFor(() -> search.mAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, search.mTvSearchCancel.getVisibility());
        TestHost.request("friend/delinterest", new TestHost.Answer<String>() {}, "delinterestuid", uid);
    }
}
