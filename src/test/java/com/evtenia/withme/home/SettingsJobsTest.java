/*
 * Exercises the settings screen and the screens it reaches. Each test signs in with
 * TestHost.login, which uses a fresh or a seeded account, and builds its activity directly with
 * Robolectric. Navigation is checked through the shadow activity's next started intent and
 * asynchronous work through TestHost.waitFor. The main looper is advanced by hand where screens
 * rely on delayed posts, such as the verification countdown and the refresh layout. call sends a
 * request as the logged-in user and turns either the answer or an ApiException into one string, so
 * server-side effects of logout and blacklisting can be asserted directly.
 */
package com.evtenia.withme.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.PhoneLoginActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.widgets.ColorDialog;
import com.evtenia.withme.home.activity.AccountAndSecurityActivity;
import com.evtenia.withme.home.activity.AddGameIdActivity;
import com.evtenia.withme.home.activity.BlackListActivity;
import com.evtenia.withme.home.activity.ConnectUsActivity;
import com.evtenia.withme.home.activity.GuildIdActivity;
import com.evtenia.withme.home.activity.HelpActivity;
import com.evtenia.withme.home.activity.HelpSubPageActivity;
import com.evtenia.withme.home.activity.ImagePreviewActivity;
import com.evtenia.withme.home.activity.ModifyBindPhoneActivity;
import com.evtenia.withme.home.activity.RedCertificationActivity;
import com.evtenia.withme.home.activity.RoleCertificationActivity;
import com.evtenia.withme.home.activity.SettingsActivity;
import com.evtenia.withme.home.activity.SkillDetailActivity;
import com.evtenia.withme.home.bean.SkillBean;
import com.evtenia.withme.home.bean.SkillListResponse;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and what it opens: logout, account and security, guild id and influencer
 * certification, the blacklist; the help center and contact pages; the game id and image preview
 * screens that answer the skill form.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
    }

    @Test
    public void settingsShowsTheUserOpensItsRowsAndLogoutEndsTheSession() {
        UserInfo me = TestHost.login("13900000903");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The account id row shows the user's uid verbatim.
        assertEquals(me.getUid(), s.mTvAccountId.getText().toString());
        // Each pair is a row view and the activity its click must start. getNextStartedActivity
        // consumes each intent, so every check sees only its own row's start.
        Object[][] rows = {{s.mRlAccountAndSecurity, AccountAndSecurityActivity.class}, {s.mRlGuildId, GuildIdActivity.class},
                {s.mRlRedsCertification, RedCertificationActivity.class}, {s.mRlBlackList, BlackListActivity.class}};
        for (Object[] row : rows) {
            ((View) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }

        s.mTvLoginOut.performClick();
        // Logout talks to the server before navigating, so the test waits until a start intent
        // appears.
        TestHost.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        TestHost.startNext(s, PhoneLoginActivity.class);
        assertNull(UserInfoCache.getCachedUserInfo());
        // the old session is gone on the server too
        UserInfoCache.saveUserInfo(me);
        assertEquals("请先登录", call("usr/myinfo"));
    }

    @Test
    public void accountAndSecurityOpensThePhoneChangesAndChecksTheIdCardLocally() {
        TestHost.login("13900000904");
        AccountAndSecurityActivity a = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        assertEquals("13900000904", a.mTvPhone.getText().toString());
        assertEquals("13900000904", a.mTvSecurityPhone.getText().toString());
        a.mRlWechat.performClick();
        // The WeChat row only shows a tip toast and opens nothing.
        assertEquals(a.getString(R.string.tip_wechat), ShadowToast.getTextOfLatestToast());

        View[] rows = {a.mRlPhone, a.mRlSecurityPhone};
        Intent asked = null;
        // Row index doubles as the expected flag. After the confirm dialog's positive button, the
        // phone row starts ModifyBindPhoneActivity with flag 0 and the security phone row with
        // flag 1. The last intent, with flag 1, is kept to build the bind screen.
        for (int flag = 0; flag < 2; flag++) {
            rows[flag].performClick();
            ((ColorDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
            asked = shadowOf(a).getNextStartedActivity();
            assertEquals(ModifyBindPhoneActivity.class.getName(), asked.getComponent().getClassName());
            assertEquals(flag, asked.getIntExtra("flag", -1));
        }
        ModifyBindPhoneActivity bind = Robolectric.buildActivity(ModifyBindPhoneActivity.class, asked).setup().get();
        bind.mTvSendVerifyCode.performClick();
        // One second after sending, the countdown reads 59 and the button is not clickable. Sixty
        // more seconds run it out, restoring the original label and clickability.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重新发送", bind.mTvSendVerifyCode.getText().toString());
        assertFalse(bind.mTvSendVerifyCode.isClickable());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("发送验证码", bind.mTvSendVerifyCode.getText().toString());
        assertTrue(bind.mTvSendVerifyCode.isClickable());

        a.mRlRoleCertification.performClick();
        RoleCertificationActivity role = TestHost.startNext(a, RoleCertificationActivity.class);
        role.mEtRealName.setText("张三");
        // The two card numbers differ only in the last character. The first fails the local check
        // with a toast. The second raises no toast; ShadowToast.reset clears the earlier one, so
        // null proves nothing new was shown.
        role.mEtCardNumber.setText("110105194912310021");
        role.mTvNext.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        role.mEtCardNumber.setText("11010519491231002X");
        role.mTvNext.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guildIdAndInfluencerCertificationAreStoredAndEmptyOnesRefused() {
        String uid = TestHost.login("13900000905").getUid();
        GuildIdActivity guild = Robolectric.buildActivity(GuildIdActivity.class).setup().get();
        guild.mTvRightButton.performClick();
        // An empty guild id is refused with a toast before any request is sent.
        assertEquals("请输入公会ID", ShadowToast.getTextOfLatestToast());
        guild.mEtGuildId.setText("G1024");
        guild.mTvRightButton.performClick();
        // The confirmation toast appears only after the server answers, hence the wait.
        TestHost.waitFor(() -> "公会ID已提交".equals(ShadowToast.getTextOfLatestToast()));

        RedCertificationActivity red = Robolectric.buildActivity(RedCertificationActivity.class).setup().get();
        red.mTvSubmit.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        red.mEtInputPhone.setText("抖音粉丝十万");
        // The counter tracks the characters typed; six characters give the count 6.
        assertEquals("已输入6字", red.mTvNumber.getText().toString());
        red.mTvSubmit.performClick();
        TestHost.waitFor(red::isFinishing);
        // The backend stores both submissions for this uid, the guild id first and the influencer
        // text second.
        assertArrayEquals(new String[]{"G1024", "抖音粉丝十万"}, TestHost.server.certification(uid));
    }

    @Test
    public void aBlockedUserIsListedAndRemovedFromTheBlacklist() {
        TestHost.login("13900000906");
        // Blocks through the API directly, so the list screen opens with one entry already on the
        // server.
        assertEquals("已加入黑名单", call("friend/addblack", "blackuid", TestHost.server.uidOf("13800000001")));
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.mRlBlackList.performClick();
        BlackListActivity list = TestHost.startNext(s, BlackListActivity.class);
        // Waits for both the adapter data and the laid-out RecyclerView child, so the remove
        // button exists before it is clicked.
        TestHost.waitFor(() -> list.mAdapter.items.size() == 1 && list.mRecyclerView.getChildCount() == 1);
        assertEquals("小鹿", ((UserInfo) list.mAdapter.items.get(0)).getNickname());

        list.mRecyclerView.getChildAt(0).findViewById(R.id.tv_remove).performClick();
        TestHost.waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is advanced before each autoRefresh or autoLoadMore so the layout's earlier
        // delayed work has run, and after autoRefresh so its delayed start runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.mRefreshLayout.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.waitFor(() -> list.mAdapter.items.isEmpty());

        // twelve blocked users come a page of ten at a time, each page once
        for (int i = 1; i <= 12; i++) {
            // String.format pads i to two digits, so i from 1 to 12 blocks twelve seeded users in
            // sequence.
            call("friend/addblack", "blackuid", TestHost.server.uidOf(String.format("138000000%02d", i)));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.mRefreshLayout.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A refresh brings only the first page of ten of the twelve blocked users.
        TestHost.waitFor(() -> list.mAdapter.items.size() == 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.mRefreshLayout.autoLoadMore();
        // The second page adds the remaining two, for twelve in total.
        TestHost.waitFor(() -> list.mAdapter.items.size() == 12);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.mRefreshLayout.autoLoadMore();
        // A third load finds nothing more. pageNumber reaching 4 shows that load ran, and the
        // count staying at 12 shows no page was added twice.
        TestHost.waitFor(() -> list.pageNumber == 4);
        assertEquals(12, list.mAdapter.items.size());
    }

    @Test
    public void helpTopicsAndContactLinksOpenTheirPagesAndBackOpensNone() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.mTvPriceSystem.performClick();
        HelpSubPageActivity page = TestHost.startNext(help, HelpSubPageActivity.class);
        // The sub page takes its title from the topic text and loads that topic's page in its
        // WebView.
        assertEquals(help.mTvPriceSystem.getText().toString(), page.mTvTitle.getText().toString());
        assertEquals("http://docs.helpsite.example/help/price_system.html", shadowOf(page.mWVmhtml).getLastLoadedUrl());
        // Back only finishes the help screen; no other activity is started.
        help.mIvBack.performClick();
        assertTrue(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());

        ConnectUsActivity us = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
        // The contact screen shows the app version name after a fixed prefix.
        assertEquals("当前版本 1.0.0", us.mTvAppVersionName.getText().toString());
        us.mTvAppPrivacy.performClick();
        assertEquals("隐私政策", TestHost.startNext(us, HelpSubPageActivity.class).mTvTitle.getText().toString());
    }

    @Test
    public void theSkillFormGetsTheTypedGameIdBackAndPreviewsItsExample() {
        TestHost.login("13900000907");
        SkillBean game = null;
        // Keeps the last game from skill/skilltype whose getShowID is 1. If none matches, game
        // stays null and the intent carries null.
        for (SkillBean skill : TestHost.call("skill/skilltype", new TestHost.Answer<SkillListResponse>() {}).getGames()) {
            if (skill.getShowID() == 1) game = skill;
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SkillDetailActivity.class).putExtra("data", game);
        SkillDetailActivity form = Robolectric.buildActivity(SkillDetailActivity.class, start).setup().get();
        form.mRlGameId.performClick();
        // Reuses the child and back helpers from ProfileJobsTest, so the typed game id returns
        // through onActivityResult.
        AddGameIdActivity id = ProfileJobsTest.child(form, AddGameIdActivity.class);
        id.mEtGameId.setText("9527");
        id.mTvRightButton.performClick();
        ProfileJobsTest.back(form, id);
        assertEquals("9527", form.mTvGameId.getText().toString());

        form.mIvAvatarExample.performClick();
        ImagePreviewActivity preview = TestHost.startNext(form, ImagePreviewActivity.class);
        // The preview receives the game's head example URL, and tapping the image closes it.
        assertEquals(game.getHeadExample(), preview.url);
        preview.mIvShow.performClick();
        assertTrue(preview.isFinishing());
    }

    /** The message (answer or error) the backend gives for an endpoint, as the logged-in user. */
    static String call(String endpoint, String... fields) {
        // An Answer of Object accepts any answer. An ApiException yields its message; anything
        // else goes through String.valueOf, so a null answer becomes "null".
        Object answer = TestHost.request(endpoint, new TestHost.Answer<Object>() {}, fields);
        return answer instanceof ApiException ? ((ApiException) answer).message : String.valueOf(answer);
    }
}
