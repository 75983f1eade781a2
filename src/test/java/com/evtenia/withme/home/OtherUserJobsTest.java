/*
 * Tests another user's profile screen, the skill detail screen opened from it, and the report
 * screen, all against the test backend as the signed-in account ME. profile() opens the screen the
 * way list rows do and waits for its usr/otherinfo; reload() forces a fresh fetch through
 * pull-to-refresh so each action is checked on the server's copy as well as on screen. menu() taps
 * a row of the options popup, and confirm() accepts the dialog that blocking asks for, while
 * unblocking goes straight through. Follow and block relations left by earlier runs are cleared
 * first with direct friend calls.
 */
package com.evtenia.withme.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.TextView;

import app.config.AppConfig;
import app.gallery.GalleryLauncher;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.widgets.ActionSheet;
import com.evtenia.withme.framework.widgets.ColorDialog;
import com.evtenia.withme.home.activity.InvitationActivity;
import com.evtenia.withme.home.activity.OtherUserInfoActivity;
import com.evtenia.withme.home.activity.ReportActivity;
import com.evtenia.withme.home.activity.UserSkillDetailActivity;
import com.netease.nim.uikit.session.P2PChatActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/**
 * Another user's profile and its actions, a user's skill with its comments, and reporting a user.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUserJobsTest {
    static final String ME = "13800000007";

    @Before
    public void setUp() {
        TestHost.backend();
    }

    /** The profile as the plaza and search rows open it, once its usr/otherinfo has arrived. */
    private static OtherUserInfoActivity profile(String phone) {
        // The target uid goes under data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity.class)
                .putExtra("data", TestHost.server.uidOf(phone));
        OtherUserInfoActivity a = Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
        // userInfo stays null until the first load answers.
        TestHost.waitFor(() -> a.userInfo != null);
        return a;
    }

    /** Pulls to refresh, once the last pull has settled, and returns what the next usr/otherinfo says. */
    private static UserInfo reload(OtherUserInfoActivity a) {
        // The current object is kept so the wait detects a new one by identity, even if its
        // content is equal.
        UserInfo before = a.userInfo;
        // Two seconds of main-looper time pass so any earlier pull has finished before autoRefresh
        // starts the next.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        a.mRefreshLayout.autoRefresh();
        TestHost.waitFor(() -> a.userInfo != before);
        return a.userInfo;
    }

    private static void menu(OtherUserInfoActivity a, int item) {
        a.mIvMenu.performClick();
        // The tests use row 0 to report, 2 to block or unblock, and 3 to share.
        a.optionsPop.listView.performItemClick(null, item, item);
    }

    private static void confirm() {
        ((ColorDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
    }

    @Test
    public void profileShowsTheUserAndFollowUnfollowBlockUnblockReachTheServer() {
        TestHost.login(ME);
        String uid = TestHost.server.uidOf("13800000005");
        // Follow and block are removed first so the screen starts unfollowed and unblocked.
        TestHost.request("friend/delinterest", new TestHost.Answer<String>() {}, "delinterestuid", uid);
        TestHost.request("friend/delblack", new TestHost.Answer<String>() {}, "blackuid", uid);
        OtherUserInfoActivity a = profile("13800000005");
        assertEquals("舞者琳琳", a.mTvName.getText().toString());
        assertEquals("街舞爵士都会", a.mTvIntro.getText().toString());
        assertEquals("关注", a.mTvFocus.getText().toString());
        // Gender and a computed age, so only the pattern is fixed.
        assertTrue(a.mTvPersonInfoDetail.getText().toString().matches("女，\\d+岁"));
        assertEquals(1, a.skillsAdapter.getCount());
        // The row is built from the adapter, not the laid-out list, to read the skill name.
        View skill = a.skillsAdapter.getView(0, null, a.mLvSkill);
        assertEquals("舞蹈", ((TextView) skill.findViewById(R.id.tv_name)).getText().toString());

        a.mLlFocus.performClick();
        // The flag flips once the follow request succeeds; reload then shows the server kept it,
        // and a separately opened profile shows it too.
        TestHost.waitFor(() -> a.userInfo.isFollow());
        assertEquals("已关注", a.mTvFocus.getText().toString());
        assertTrue(reload(a).isFollow());
        assertEquals("已关注", profile("13800000005").mTvFocus.getText().toString());
        a.mLlFocus.performClick();
        TestHost.waitFor(() -> !a.userInfo.isFollow());
        assertFalse(reload(a).isFollow());

        // Row 2 blocks after a confirm dialog; the same row later unblocks without one.
        menu(a, 2);
        confirm();
        TestHost.waitFor(() -> a.userInfo.isBlock());
        assertTrue(reload(a).isBlock());
        menu(a, 2);
        TestHost.waitFor(() -> !a.userInfo.isBlock());
        assertFalse(reload(a).isBlock());

        menu(a, 3);
        // Row 3 opens the share popup, dismissed so the chat tap reaches the screen.
        assertTrue(a.mSharePopup.isShowing());
        a.mSharePopup.dismiss();
        a.mLlChat.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aSkillRowShowsTheSkillItsWaysCommentsAndVoiceAndBlocksItsOwner() {
        TestHost.login(ME);
        String uid = TestHost.server.uidOf("13800000001");
        TestHost.request("friend/delblack", new TestHost.Answer<String>() {}, "blackuid", uid);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // and play it; here 60 s long with no preparation delay.
        String voice = TestHost.server.baseUrl() + "files/seed/voice.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        OtherUserInfoActivity profile = profile("13800000001");
        // Taps the first skill; the controller is kept so the detail screen can be destroyed
        // later.
        profile.mLvSkill.performItemClick(null, 0, 0);
        ActivityController<UserSkillDetailActivity> screen =
                Robolectric.buildActivity(UserSkillDetailActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        UserSkillDetailActivity a = screen.get();

        // The comments load asynchronously; the fixture has three, newest first.
        TestHost.waitFor(() -> a.mAdapter.getCount() == 3);
        View newest = a.mAdapter.getView(0, null, a.mLvComments);
        assertEquals("老张", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        // The time is formatted yyyy-MM-dd HH:mm; only its shape is checked.
        assertTrue(((TextView) newest.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        View next = a.mAdapter.getView(1, null, a.mLvComments);
        assertEquals("糖糖", ((TextView) next.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王者荣耀", a.mTvName.getText().toString());
        assertEquals("王者", a.mTvGameLevel.getText().toString());
        assertEquals(2, a.invitationWayAdapter.getCount());
        assertTrue(a.mTvInfo.getText().toString().startsWith("当前在线 2技能"));
        // The player was given the voice URL, and the audio path joined to AppConfig.audioHost
        // names a file the server holds.
        assertEquals(DataSource.toDataSource(voice), shadowOf(a.mMediaPlayer).getDataSource());
        assertNotNull(TestHost.server.file(AppConfig.audioHost + a.skillBean.getSkillAudio()));

        a.mIvMenu.performClick();
        // Row 1 of this screen's menu blocks after a confirm, and afterwards carries the unblock
        // label.
        a.optionsPop.listView.performItemClick(null, 1, 1);
        confirm();
        TestHost.waitFor(() -> a.userInfo.isBlock());
        // The block is checked through the profile's reload, since both screens show the same
        // user.
        assertTrue(reload(profile).isBlock());
        a.mIvMenu.performClick();
        assertEquals("移出黑名单", a.optionsPop.listView.getAdapter().getItem(1));
        a.optionsPop.listView.performItemClick(null, 1, 1);
        TestHost.waitFor(() -> !a.userInfo.isBlock());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertFalse(reload(profile).isBlock());

        // Inviting passes on this skill, code 1, and its owner's uid.
        a.mIvInvitation.performClick();
        InvitationActivity invite = TestHost.startNext(a, InvitationActivity.class);
        assertEquals(1, invite.skillBean.getCode());
        assertEquals(uid, invite.userInfo.getUid());

        // a tap on the voice plays it again from the start, and leaving the screen stops it
        MediaPlayer first = a.mMediaPlayer;
        assertTrue(first.isPlaying());
        // The tap ends the playing player, state END, and a new one starts from the beginning.
        a.mLlAudio.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        TestHost.waitFor(a.mMediaPlayer::isPlaying);
        // Destroying through the controller runs onDestroy, which must end the current player too.
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mMediaPlayer).getState());
    }

    /** Picks one picture in the add cell the way the gallery hands it back, and waits for its upload. */
    private static void addPicture(ReportActivity a) throws Exception {
        // The add cell follows the current pictures, so its position equals their count.
        int count = a.attachBeans.size();
        a.mGvReportPicture.performItemClick(null, count, count);
        // The action sheet is added as a window view, so it is the last view the window manager
        // holds.
        ShadowWindowManagerImpl windows = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ((ActionSheet) views.get(views.size() - 1)).container.getChildAt(0).performClick();
        File picture = File.createTempFile("report", ".jpg");
        // ImageIO writes an 8×8 JPEG with plain Java, without an Android bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        GalleryLauncher.getInstance().selectCallback.onSelected(List.of(picture.getPath()), false);
        // The picture counts only once its upload has added an attachment.
        TestHost.waitFor(() -> a.attachBeans.size() == count + 1);
    }

    private static ReportActivity report(OtherUserInfoActivity profile) {
        // Row 0 of the profile menu opens the report screen.
        menu(profile, 0);
        return TestHost.startNext(profile, ReportActivity.class);
    }

    @Test
    public void aReportWithTypePicturesAndDescriptionIsStored() throws Exception {
        TestHost.login(ME);
        OtherUserInfoActivity profile = profile("13800000006");
        ReportActivity a = report(profile);
        // The five report types must load before one can be checked.
        TestHost.waitFor(() -> a.reportTypes.size() == 5);
        ((CheckBox) a.mTypeAdapter.getView(1, null, a.mGvReportType).findViewById(R.id.checkbox)).performClick();
        // The picture check comes first: at least two are required.
        a.mTvSubmit.performClick();
        assertEquals("请至少上传两张图片", ShadowToast.getTextOfLatestToast());
        addPicture(a);
        addPicture(a);
        // The second cell's image is awaited so its load has finished before submit.
        ImageView second = a.mGvReportPicture.getChildAt(1).findViewById(R.id.civ_avatar);
        TestHost.waitFor(() -> second.getDrawable() instanceof BitmapDrawable);
        // Next comes the description check.
        a.mTvSubmit.performClick();
        assertEquals("请填写举报描述", ShadowToast.getTextOfLatestToast());

        a.mEtReportDescription.setText("发广告拉人");
        a.mTvSubmit.performClick();
        TestHost.waitFor(a::isFinishing);
        List<Map<String, String>> reports = TestHost.server.reports();
        // The newest stored report is this one.
        Map<String, String> stored = reports.get(reports.size() - 1);
        // Checking the type at row 1 stores code 2.
        assertEquals("2", stored.get("code"));
        assertEquals("发广告拉人", stored.get("content"));
        assertEquals(profile.userId, stored.get("toUid"));
        // photos is a comma-joined list of uploaded paths; the second must exist on the server.
        String[] photos = stored.get("photos").split(",");
        assertEquals(2, photos.length);
        assertNotNull(TestHost.server.file(photos[1]));
    }

    @Test
    public void withoutReportTypesASubmitIsRefusedWithItsMessage() {
        TestHost.login(ME);
        OtherUserInfoActivity profile = profile("13800000006");
        // The count is kept to show that nothing new is stored.
        int before = TestHost.server.reports().size();
        // An unknown path under baseUrl makes the report-type request fail, which shows a toast.
        AppConfig.baseUrl = TestHost.server.baseUrl() + "gone/";
        ReportActivity a = report(profile);
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Restored right after, so only the type load fails.
        AppConfig.baseUrl = TestHost.server.baseUrl();
        a.mEtReportDescription.setText("骂人");
        a.mTvSubmit.performClick();
        // With no types to choose, the submit stops at the type check and nothing is sent.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, TestHost.server.reports().size());
    }
}
