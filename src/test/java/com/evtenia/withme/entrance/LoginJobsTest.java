/*
 * Walks the login and onboarding screens against BackendServer. Each test opens a screen and
 * clicks as a user would, then hands the recorded start request on with TestHost.startNext. It
 * waits on the main looper for the HTTP answers and checks results in UserInfoCache and on the
 * server through usr/myinfo. WeChat's side is played inline through the SDK's message channel, and
 * the gallery's side by reporting straight to PhotoManager.
 */
package com.evtenia.withme.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;

import app.gallery.PhotoManager;
import app.util.UserInfoCache;

import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;
import com.evtenia.withme.entrance.activity.InputVerificationCodeActivity;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.activity.PhoneLoginActivity;
import com.evtenia.withme.entrance.activity.SelectInterestActivity;
import com.evtenia.withme.entrance.activity.SetAvatarAndNickNameActivity;
import com.evtenia.withme.entrance.activity.SetBirthdayActivity;
import com.evtenia.withme.entrance.activity.SetGenderActivity;
import com.evtenia.withme.entrance.activity.WeixinLoginActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.wxapi.WXEntryActivity;
import com.netease.nimlib.InProcessIm;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and onboarding: the login choice, phone login, WeChat login, the profile wizard and interests.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        // The IM login lives in a static instance, so without this a login from an earlier test
        // would still count here.
        InProcessIm.instance.logout();
    }

    @Test
    public void phoneLoginFromTheMessageTabReachesMainForACompleteUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the message tab shows the login popup instead of switching tabs.
        main.mRlMsg.performClick();
        assertTrue(main.noLoginPop.isShowing());
        main.noLoginPop.phoneButton.performClick();
        InputVerificationCodeActivity code = typePhone(TestHost.startNext(main, PhoneLoginActivity.class), "13800000002");

        // Typing the code the server sent for this number is all the input needed. No button is
        // pressed: the code screen finishes by itself once the login succeeds.
        code.mVerificationCode.mEditText.setText(TestHost.server.smsCode("13800000002"));
        TestHost.waitFor(code::isFinishing);
        TestHost.startNext(code, MainActivity.class);
        // The cached uid must be the one the server assigned to this number. usr/myinfo, asked as
        // the logged-in user, must report the same uid.
        assertEquals(TestHost.server.uidOf("13800000002"), UserInfoCache.getUid());
        assertTrue(InProcessIm.instance.isLoggedIn());
        assertEquals(UserInfoCache.getUid(), TestHost.myInfo().getUid());
    }

    @Test
    public void aBadNumberAndAWrongCodeShowTheirMessages() {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // The phone screen refuses this number itself: only a toast appears, and no next screen is
        // asked for.
        phone.mEtInputPhone.setText("2380000000");
        phone.mTvNext.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        InputVerificationCodeActivity code = typePhone(phone, "13800000003");
        // Chooses a code sure to differ from the real one: 0000, unless the server sent 0000, in
        // which case 1111.
        String wrong = "0000".equals(TestHost.server.smsCode("13800000003")) ? "1111" : "0000";
        code.mVerificationCode.mEditText.setText(wrong);
        // A wrong code gives a toast and the same text on the code screen; the screen stays open
        // and no user is stored.
        TestHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", code.mTvHasSendCode.getText().toString());
        assertFalse(code.isFinishing());
        assertFalse(UserInfoCache.isLoggedIn());
    }

    @Test
    public void weChatLoginWithADeliveredCodeSignsInTheWeChatUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mRlMsg.performClick();
        main.noLoginPop.weixinButton.performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(WeixinLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        ActivityController<WeixinLoginActivity> login = Robolectric.buildActivity(WeixinLoginActivity.class, toLogin).setup();
        // The WeChat button leads to WeixinLoginActivity, which in turn starts an activity in
        // WeChat's package through the application context.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // The WeChat app's part: it answers the SendAuth request through the SDK's message channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The server's code for a WeChat user named by this string; the test later expects that
        // string as the nickname.
        resp.code = TestHost.server.wxCode("谨"); // its UTF-8 bytes also read back as GB2312
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The channel starts an activity in this app's package; WXEntryActivity is then built from
        // that recorded request.
        assertTrue(MMessageActV2.send(app, args));
        // Only created, not resumed; WeChat's answer arrives in the intent it is built with.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        // The entry screen finished on WeChat's answer and is collected before the replies come.
        WXEntryActivity.handler.activityRef.clear();

        // peek leaves the intent in place so getNextStartedActivity can take it afterwards. That
        // intent is delivered to the running login screen as a new intent, not started as another
        // screen.
        TestHost.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        login.newIntent(shadowOf(entry).getNextStartedActivity());
        TestHost.waitFor(() -> login.get().isFinishing());
        // The finished login asks for SelectInterestActivity, and the stored profile already holds
        // the nickname and gender code 1 without any wizard step.
        TestHost.startNext(login.get(), SelectInterestActivity.class);
        UserInfo me = TestHost.myInfo();
        assertEquals("谨", me.getNickname());
        assertEquals(1, me.getGenderCode());
        assertEquals(me.getUid(), UserInfoCache.getUid());
    }

    @Test
    public void aWeChatLoginTheServerRefusesShowsWhyAndCloses() {
        ActivityController<WeixinLoginActivity> login = Robolectric.buildActivity(WeixinLoginActivity.class).setup();
        // Credentials the server refuses: the screen shows the server's reason as a toast and
        // finishes without storing a user.
        login.newIntent(new Intent().putExtra("openId", "o-expired").putExtra("accessToken", "expired"));
        TestHost.waitFor(() -> login.get().isFinishing());
        assertEquals("微信授权已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoCache.isLoggedIn());
    }

    @Test
    public void aNewUserSetsTheProfileAndInterestsThenReachesMain() throws Exception {
        // A new user here: after the code, the login asks for SetAvatarAndNickNameActivity rather
        // than MainActivity.
        InputVerificationCodeActivity code = typePhone(Robolectric.buildActivity(PhoneLoginActivity.class).setup().get(), "13912345678");
        code.mVerificationCode.mEditText.setText(TestHost.server.smsCode("13912345678"));
        TestHost.waitFor(code::isFinishing);
        SetAvatarAndNickNameActivity avatar = TestHost.startNext(code, SetAvatarAndNickNameActivity.class);

        // The gallery's part: one picture chosen, then its crop.
        avatar.mIvAddAvatar.performClick();
        // Reading the gallery request removes it, so the next started activity read is the crop
        // request.
        assertEquals(GalleryManagerActivity.class.getName(), shadowOf(avatar).getNextStartedActivity().getComponent().getClassName());
        File picture = picture("picked.jpg");
        // Reports one chosen picture as the gallery would; the avatar screen answers by asking to
        // crop that path.
        PhotoManager.getInstance().notifySelected(new ArrayList<>(Collections.singletonList(picture.getPath())), false);
        assertEquals(picture.getPath(), shadowOf(avatar).getNextStartedActivity().getStringExtra("crop_image_path"));
        // Hands a cropped file back. Its upload is what gives the server a non-empty photo file,
        // checked at the end.
        PhotoManager.getInstance().notifyCropped(picture("cropped.jpg").getPath());

        avatar.mEtInputNickname.setText("新朋友");
        avatar.mTvNext.performClick();
        SetGenderActivity gender = TestHost.startNext(avatar, SetGenderActivity.class);
        // Female ends up as gender code 2 on the server.
        gender.mRbFemale.performClick();
        gender.mTvNext.performClick();
        SetBirthdayActivity birthday = TestHost.startNext(gender, SetBirthdayActivity.class);
        birthday.mBirthdayChooseLy.performClick();
        // Confirms the picker's preset date unchanged; the date the server later reports comes
        // from this preset.
        birthday.timePv.mConfirmButton.performClick();
        birthday.mTvNext.performClick();
        // The birthday step also finishes the avatar and gender screens. It is waited for because
        // it does not happen within the click.
        TestHost.waitFor(avatar::isFinishing);
        assertTrue(gender.isFinishing());

        SelectInterestActivity interest = TestHost.startNext(birthday, SelectInterestActivity.class);
        // The interest lists load over HTTP; until games is set, the grids have no items to click.
        TestHost.waitFor(() -> interest.games != null);
        // Confirm is disabled before any pick and enabled after the two picks below.
        assertFalse(interest.mTvConfirm.isEnabled());
        click(interest.mGvGames, 0);
        click(interest.mGvEntertainments, 1);
        assertTrue(interest.mTvConfirm.isEnabled());
        interest.mTvConfirm.performClick();
        TestHost.waitFor(interest::isFinishing);
        TestHost.startNext(interest, MainActivity.class);

        UserInfo me = TestHost.myInfo();
        assertEquals("新朋友", me.getNickname());
        assertEquals(2, me.getGenderCode());
        assertEquals("1995-06-15", me.getBirthday());
        assertTrue(TestHost.server.file(me.getPhoto()).length > 0);
        // Labels come back in pick order: the first game, then the second entertainment.
        assertEquals(interest.games.get(0).getCode(), me.getLabels().get(0).getCode());
        assertEquals(interest.entertainments.get(1).getCode(), me.getLabels().get(1).getCode());
    }

    /** Types the number on the phone screen and opens the code screen it asks for, once the code is sent. */
    private static InputVerificationCodeActivity typePhone(PhoneLoginActivity phone, String number) {
        phone.mEtInputPhone.setText(number);
        phone.mTvNext.performClick();
        InputVerificationCodeActivity code = TestHost.startNext(phone, InputVerificationCodeActivity.class);
        // The code screen shows the number in its sent-code text, so the wait ends only after the
        // send has been answered.
        TestHost.waitFor(() -> code.mTvHasSendCode.getText().toString().contains(number));
        return code;
    }

    private static void click(GridView grid, int position) {
        // Clicks as a touch would, passing the child view, its position and an id equal to the
        // position; the view is null if that child is not laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static File picture(String name) throws Exception {
        // Writes an 8 by 8 JPEG at quality 90 into the cache directory; the same name overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
