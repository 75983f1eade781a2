/*
 * Covers the signed-in user's own profile. The drawer avatar opens PersonInfoActivity, and
 * ModifyPersonInfoActivity opens child editors whose results are routed back by hand. Robolectric
 * neither starts the next activity nor delivers results, so child builds the activity from the
 * pending start-for-result intent, and back waits for the child to finish and hands its result to
 * the parent. Each editor therefore needs child, then its input, then back, in that order. sheet
 * finds the shown action sheet, and PhotoManager.notifySelected with a generated JPEG takes the
 * gallery's place before the test waits for the upload to reach the backend and the user cache.
 */
package com.evtenia.withme.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManagerGlobal;

import app.gallery.PhotoManager;
import app.util.PrefsStore;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.widgets.ActionSheet;
import com.evtenia.withme.home.activity.ModifyNicknameActivity;
import com.evtenia.withme.home.activity.ModifyPersonInfoActivity;
import com.evtenia.withme.home.activity.ModifyProfessionalActivity;
import com.evtenia.withme.home.activity.ModifySignatureActivity;
import com.evtenia.withme.home.activity.PersonInfoActivity;
import com.evtenia.withme.home.bean.AttachBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The own profile: viewing it from the drawer, editing nickname, signature, profession and
 * birthday, and changing the avatar and the photo grid through the gallery and the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        PrefsStore.getInstance().putBoolean("hasShowAgreement", true);
    }

    @Test
    public void theDrawerAvatarShowsTheOwnProfileWhichSharesAndOpensEditing() {
        // login returns the signed-in user's info, from which the expected age and banner photo
        // are derived.
        UserInfo me = TestHost.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_avatar).performClick();
        PersonInfoActivity p = TestHost.startNext(main, PersonInfoActivity.class);
        assertEquals("小鹿", p.mTvName.getText().toString());
        assertEquals("王者带飞，声音甜", p.mTvIntro.getText().toString());
        // The expected line is built from getAge rather than a fixed number, so it stays correct
        // as the seeded birthday ages.
        assertEquals("女，" + me.getAge() + "岁", p.mTvPersonInfoDetail.getText().toString());
        assertEquals(2, p.mTagFlowLayout.getChildCount());
        assertEquals(me.getPhoto(), ((AttachBean) p.mBanner.imageUrls.get(0)).getUrl());

        p.mIvMenu.performClick();
        // The first option of the overflow menu opens the share popup. It is dismissed before the
        // edit button is pressed.
        p.optionsPop.listView.performItemClick(null, 0, 0);
        assertTrue(p.mSharePopup.isShowing());
        p.mSharePopup.dismiss();
        p.mLlEdit.performClick();
        TestHost.startNext(p, ModifyPersonInfoActivity.class);
    }

    @Test
    public void nicknameSignatureProfessionAndBirthdayAreSavedAndShownAgain() {
        // A fresh account is edited, so the seeded users other tests read keep their nickname and
        // intro.
        TestHost.login("13900000901");
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();

        m.mRlNickname.performClick();
        ModifyNicknameActivity nick = child(m, ModifyNicknameActivity.class);
        // Saving an empty nickname only shows a toast. The editor stays open, which is why back is
        // called only after a valid save.
        nick.mTvRightButton.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        nick.mEtNickname.setText("新昵称");
        nick.mTvRightButton.performClick();
        // Delivers the editor's result before the next row is tapped, so the parent's field is
        // updated from that result.
        back(m, nick);

        m.mRlSignature.performClick();
        ModifySignatureActivity sign = child(m, ModifySignatureActivity.class);
        sign.mEtSignature.setText("今天也要开心");
        sign.mTvRightButton.performClick();
        back(m, sign);

        m.mRlProfessional.performClick();
        ModifyProfessionalActivity job = child(m, ModifyProfessionalActivity.class);
        // Waits for the professions to load, then selects category 1. The name of its first
        // profession is read before it is clicked, so the assertion compares against what the list
        // showed.
        TestHost.waitFor(() -> job.rightAdapter.getCount() > 0);
        job.mLvFather.performItemClick(null, 1, 1);
        String profession = job.rightAdapter.items.get(0).getName();
        job.mLvChildren.performItemClick(null, 0, 0);
        back(m, job);

        m.mRlBirthday.performClick();
        // Only the year and day columns are spun, to 2001 and 3. The expected 2001-06-03 means the
        // untouched month column stays at 06.
        InvitationOrderJobsTest.spin(m.timePv.mColumns[0], 2001);
        InvitationOrderJobsTest.spin(m.timePv.mColumns[2], 3);
        m.timePv.mConfirmButton.performClick();
        TestHost.waitFor(() -> m.mTvBirthday.getText().length() > 0);

        assertEquals("新昵称", m.mTvNickname.getText().toString());
        assertEquals("今天也要开心", m.mTvSignature.getText().toString());
        assertEquals(profession, m.mTvProfessional.getText().toString());
        assertEquals("2001-06-03", m.mTvBirthday.getText().toString());
        // myInfo reads the profile back from the backend, showing each field was stored on the
        // server and not only displayed.
        UserInfo saved = TestHost.myInfo();
        assertEquals("新昵称", saved.getNickname());
        assertEquals("今天也要开心", saved.getIntro());
        assertEquals(profession, saved.getProfession());
        assertEquals("2001-06-03", saved.getBirthday());
    }

    @Test
    public void aChosenAvatarAndGridPictureAreUploadedAndShown() throws Exception {
        TestHost.login("13900000902");
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();
        m.mIvAvatar.performClick();
        // The option tagged 0 in the action sheet starts GalleryManagerActivity, which the test
        // never runs. The lines below play its part.
        sheet().container.findViewWithTag(0).performClick();
        assertEquals(GalleryManagerActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // The gallery's part: one picture chosen.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // Writes a real 8×8 JPEG so the upload has actual bytes to send.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoManager.getInstance().notifySelected(new ArrayList<>(Collections.singletonList(picture.getPath())), false);
        // The cache gains a photo only after the upload and the profile update both finish, so
        // this wait covers the whole chain.
        TestHost.waitFor(() -> UserInfoCache.getCachedUserInfo().getPhoto() != null);

        String photo = TestHost.myInfo().getPhoto();
        // The stored URL lies under an avatar path, the backend holds a non-empty file for it, and
        // the cache agrees with the server.
        assertTrue(photo.contains("/avatar/"));
        assertTrue(TestHost.server.file(photo).length > 0);
        assertEquals(photo, UserInfoCache.getCachedUserInfo().getPhoto());

        // an empty cell of the photo grid adds a picture the same way
        m.mGvImages.performItemClick(null, 0, 0);
        sheet().container.findViewWithTag(0).performClick();
        PhotoManager.getInstance().notifySelected(new ArrayList<>(Collections.singletonList(picture.getPath())), false);
        // attachBeans reaches one entry once the grid picture is uploaded. The first picture in
        // the server profile must then point at a non-empty stored file.
        TestHost.waitFor(() -> m.attachBeans.size() == 1);
        assertTrue(TestHost.server.file(TestHost.myInfo().getPics().get(0).getUrl()).length > 0);
    }

    /** Starts the screen the parent asked for with a request code. */
    static <T extends Activity> T child(Activity parent, Class<T> type) {
        // peek leaves the request queued, so back can later take it with
        // getNextStartedActivityForResult. A different activity type fails here.
        ShadowActivity.IntentForResult asked = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked.intent).setup().get();
    }

    /** Waits for the child to finish and hands its result to the parent, as Android would. */
    static void back(Activity parent, Activity child) {
        // Waits on isFinishing because a save may finish only after a network call returns.
        TestHost.waitFor(child::isFinishing);
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        // receiveResult matches the queued intent to its request code and runs the parent's
        // onActivityResult with the child's code and data.
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The action sheet on screen. */
    static ActionSheet sheet() {
        // Scans the root views of all windows and returns the first one that is an ActionSheet.
        // With none, fail throws, so the trailing return null is never reached.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root instanceof ActionSheet) {
                return (ActionSheet) root;
            }
        }
        fail("no action sheet shown");
        return null;
    }
}
