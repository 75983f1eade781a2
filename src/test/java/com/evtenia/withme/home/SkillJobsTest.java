/*
 * Tests the skill settings list and the qualification application flow against the test backend.
 * setUp grants audio and storage permissions and mounts external storage, so recording and writing
 * files are allowed. The application test chains helpers: apply opens SkillDetailActivity from the
 * games grid, and child and back from ProfileJobsTest route the game id editor's result. sheet and
 * PhotoManager.notifySelected take the gallery's place, and file writes a small JPEG or a
 * 2048-byte file where the recorder expects its output. Failures are forced by pointing
 * AppConfig.baseUrl at an unknown path on the same server, and it is restored once the failure's
 * toast appears.
 */
package com.evtenia.withme.home;

import static com.evtenia.withme.home.ProfileJobsTest.back;
import static com.evtenia.withme.home.ProfileJobsTest.child;
import static com.evtenia.withme.home.ProfileJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.config.AppConfig;
import app.gallery.PhotoManager;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;
import com.evtenia.withme.entrance.activity.SkillSettingsActivity;
import com.evtenia.withme.home.activity.AddGameIdActivity;
import com.evtenia.withme.home.activity.ApplyQualificationActivity;
import com.evtenia.withme.home.activity.HelpActivity;
import com.evtenia.withme.home.activity.QualificationCheckingActivity;
import com.evtenia.withme.home.activity.SkillDetailActivity;
import com.evtenia.withme.home.bean.SkillBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Skills: the ways and prices a user offers, and applying for a skill qualification with a picture
 * and a voice clip.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static SkillSettingsActivity settings() {
        SkillSettingsActivity a = Robolectric.buildActivity(SkillSettingsActivity.class).setup().get();
        // For the accounts that use this helper, the expandable list lays out a group row at 0 and
        // its single way row at 1. The wait ends once both are shown.
        TestHost.waitFor(() -> a.mElvSkills.getChildCount() == 2);
        return a;
    }

    @Test
    public void aHiddenWayAndAPickedPriceAreSavedAndShownAgain() {
        TestHost.login("13800000004");
        SkillSettingsActivity a = settings();
        CheckBox skill = a.mElvSkills.getChildAt(0).findViewById(R.id.item_skill_parent_checkBox);
        // Unchecking the group unchecks its way, and checking it again restores the way.
        // idleMainLooper lets the list's posted updates run before rows are read.
        skill.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) a.mElvSkills.getChildAt(1).findViewById(R.id.item_skill_child_checkBox)).isChecked());
        skill.performClick();
        ShadowLooper.idleMainLooper();
        View way = a.mElvSkills.getChildAt(1);
        assertTrue(((CheckBox) way.findViewById(R.id.item_skill_child_checkBox)).isChecked());
        TextView price = way.findViewById(R.id.item_skill_child_textPrice);
        // The way starts at its stored price of 80.0.
        assertEquals("80.0元", price.getText().toString());
        // Unchecking the way hides it; the reloaded screen later shows it unchecked while the
        // group stays checked.
        way.findViewById(R.id.item_skill_child_checkBox).performClick();
        way.findViewById(R.id.item_skill_child_priceLayout).performClick();
        // The price picker is added as the last child of the content view. firstPicker searches it
        // depth-first for the NumberPicker.
        ViewGroup content = a.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        // Moving the first picker to value 2 selects the price that then shows as 100.0.
        InvitationOrderJobsTest.spin(firstPicker(picker), 2);
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its label text, since the picker view is searched without
        // ids.
        picker.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        TestHost.waitFor(() -> "100.0元".equals(((TextView) a.mElvSkills.getChildAt(1).findViewById(R.id.item_skill_child_textPrice)).getText().toString()));
        a.mTvRightButton.performClick();
        // Saving shows a toast and finishes the screen. Both must hold before a new screen is
        // built from the stored data.
        TestHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());

        // The new screen loads only from the backend, so the price, the hidden way and the checked
        // group were all saved.
        SkillSettingsActivity again = settings();
        View row = again.mElvSkills.getChildAt(1);
        assertEquals("100.0元", ((TextView) row.findViewById(R.id.item_skill_child_textPrice)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.item_skill_child_checkBox)).isChecked());
        assertTrue(((CheckBox) again.mElvSkills.getChildAt(0).findViewById(R.id.item_skill_parent_checkBox)).isChecked());
    }

    @Test
    public void aGroupRowReboundForAnotherSkillLeavesTheFirstSkillShown() {
        TestHost.login("13800000001");
        SkillSettingsActivity a = Robolectric.buildActivity(SkillSettingsActivity.class).setup().get();
        // This account has more skills, so five rows are laid out in all.
        TestHost.waitFor(() -> a.mElvSkills.getChildCount() == 5);
        // The click on row 3 hides skill 1. Rebinding row 0's view for group 1 must then leave
        // skill 0 shown and keep skill 1 hidden, so the reused view's checkbox state is not
        // written into either skill.
        a.mElvSkills.getChildAt(3).findViewById(R.id.item_skill_parent_checkBox).performClick();
        ShadowLooper.idleMainLooper();
        // The list hands the first group's row to the second group, as it does while scrolling.
        a.mAdapter.getGroupView(1, true, a.mElvSkills.getChildAt(0), a.mElvSkills);
        assertTrue(a.skillBeans.get(0).isShow());
        assertFalse(a.skillBeans.get(1).isShow());
    }

    /** Opens the application for the games grid's first skill (王者荣耀) from the qualifications screen. */
    private static SkillDetailActivity apply(ApplyQualificationActivity list) {
        // The games grid fills asynchronously; position 0 is its first skill, whose form is opened
        // as a child for result.
        TestHost.waitFor(() -> list.mGamesAdapter.getCount() > 0);
        list.mGvGames.performItemClick(null, 0, 0);
        return child(list, SkillDetailActivity.class);
    }

    @Test
    public void anApplicationWithGameIdLevelPictureAndVoiceIsStoredAndThenUnderReview() throws Exception {
        TestHost.login("13800000008");
        ApplyQualificationActivity list = Robolectric.buildActivity(ApplyQualificationActivity.class).setup().get();
        SkillDetailActivity a = apply(list);
        assertEquals("王者荣耀", a.skillBean.getName());

        a.mRlGameId.performClick();
        AddGameIdActivity id = child(a, AddGameIdActivity.class);
        id.mEtGameId.setText("king-808");
        id.mTvRightButton.performClick();
        back(a, id);
        assertEquals("king-808", a.mTvGameId.getText().toString());
        a.mRlGameLevel.performClick();
        // Position 2 in the level popup is the level shown as 黄金.
        a.levelPopup.listView.performItemClick(null, 2, 2);
        assertEquals("黄金", a.mTvGameLevel.getText().toString());

        a.mIvThumb.performClick();
        sheet().container.findViewWithTag(0).performClick();
        assertEquals(GalleryManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        List<String> picked = new ArrayList<>();
        picked.add(file("skill.jpg", null).getPath());
        PhotoManager.getInstance().notifySelected(picked, false);
        // The picked picture must first be stored on the server under skillPicUrl, then shown as a
        // bitmap in the thumbnail.
        TestHost.waitFor(() -> TestHost.server.file(a.skillPicUrl) != null);
        TestHost.waitFor(() -> a.mIvThumb.getDrawable() instanceof BitmapDrawable);

        // Hold to record: the microphone's part is the clip file it writes.
        a.mLlAudio.performClick();
        assertTrue(a.recordPop.isShowing());
        // ACTION_DOWN starts recording and sets outputPath, and the clip file is then written at
        // that path.
        a.recordPop.recordArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        file(null, a.recordPop.outputPath);
        // Waiting until the clock passes startTime gives the recording a nonzero duration before
        // the release.
        TestHost.waitFor(() -> System.currentTimeMillis() > a.recordPop.startTime);
        a.recordPop.recordArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, a.mIvHasVideo.getVisibility());
        // Registers 3000 ms of media info for the local clip, so ShadowMediaPlayer can prepare it
        // and option 2 of the audio popup plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.audioLocalPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        a.mLlAudio.performClick();
        a.audioPopup.listView.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(a.recordPop.player.isPlaying());

        a.mEtReceiveOrderInstruction.setText("带你上王者");
        // the apply call after the voice upload fails once; submitting again sends the uploaded voice
        int shown = ShadowToast.shownToastCount();
        a.mTvSubmit.performClick();
        AppConfig.baseUrl = TestHost.server.baseUrl() + "gone/";
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > shown);
        AppConfig.baseUrl = TestHost.server.baseUrl();
        a.mTvSubmit.performClick();
        TestHost.waitFor(() -> a.isFinishing());
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The stored request's audio URL points at a file the backend actually holds.
        assertNotNull(TestHost.server.file(a.request.getSkillAudio()));

        // Hands the form's result code to the list with no data. The list then reloads and marks
        // the first game with check status 2, and tapping it opens the checking screen.
        shadowOf(list).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), null);
        TestHost.waitFor(() -> ((SkillBean) list.mGamesAdapter.getItem(0)).getCheckStatus() == 2);
        list.mGvGames.performItemClick(null, 0, 0);
        QualificationCheckingActivity checking = TestHost.startNext(list, QualificationCheckingActivity.class);
        // The checking screen carries the same title as the form.
        assertEquals(a.mTvTitle.getText().toString(), checking.mTvTitle.getText().toString());
        checking.mTvUserHelp.performClick();
        TestHost.startNext(checking, HelpActivity.class);
    }

    @Test
    public void aGameSkillWithoutAPictureIsRefusedWithItsToast() throws Exception {
        TestHost.login("13800000007");
        SkillDetailActivity a = apply(Robolectric.buildActivity(ApplyQualificationActivity.class).setup().get());
        // Setting the text directly fills the id and level without their editors, so the missing
        // picture is the only reason for refusal.
        a.mTvGameId.setText("moon");
        a.mTvGameLevel.setText("青铜");
        a.mTvSubmit.performClick();
        assertEquals("请上传技能图片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // a picked picture that was never uploaded is no skill picture either
        AppConfig.baseUrl = TestHost.server.baseUrl() + "gone/";
        a.mIvThumb.performClick();
        sheet().container.findViewWithTag(0).performClick();
        // The failed upload adds a second toast after the first refusal. Waiting for a count of 2
        // waits for that failure.
        PhotoManager.getInstance().notifySelected(List.of(file("lost.jpg", null).getPath()), false);
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        AppConfig.baseUrl = TestHost.server.baseUrl();
        a.mTvSubmit.performClick();
        assertEquals("请上传技能图片", ShadowToast.getTextOfLatestToast());

        // one's own game skill shows its picture, and that picture counts
        TestHost.login("13800000006");
        ApplyQualificationActivity list = Robolectric.buildActivity(ApplyQualificationActivity.class).setup().get();
        TestHost.waitFor(() -> list.mHasQualificationAdapter.getCount() == 1);
        list.mGvHasQualification.performItemClick(null, 0, 0);
        SkillDetailActivity own = child(list, SkillDetailActivity.class);
        own.mTvSubmit.performClick();
        assertEquals("请录制语音介绍", ShadowToast.getTextOfLatestToast());
    }

    /** A small picture under the given name, or a stand-in clip at the given path. */
    static File file(String name, String path) throws Exception {
        // With path null, an 8×8 JPEG is written under name in the cache dir. Otherwise 2048 zero
        // bytes go to path. An existing file is overwritten either way.
        File f = path != null ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (path == null) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[2048]);
            }
        }
        return f;
    }

    /**
     * Depth-first search returning the first NumberPicker found, or null when the tree has none.
     */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
