/*
 * Checks that the IM session follows the app's account. A phone login through
 * InputVerificationCodeActivity logs InProcessIm in as "im" plus the user's uid and registers the
 * login-sync and online-status observers. The settings logout logs it out again and returns to
 * phone login. The push tests start WithMeIntentService with a JSON payload, as GTIntentService
 * delivers one, and inspect the posted notification: skipType 2 gives an immutable tap intent that
 * opens HelpSubPageActivity with the payload's page title, and a payload without skipType gives a
 * notification with no tap action.
 */
package com.evtenia.withme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.InputVerificationCodeActivity;
import com.evtenia.withme.entrance.activity.PhoneLoginActivity;
import com.evtenia.withme.framework.push.WithMeIntentService;
import com.evtenia.withme.framework.utils.LoginSyncObserver;
import com.evtenia.withme.home.activity.HelpSubPageActivity;
import com.evtenia.withme.home.activity.SettingsActivity;
import com.igexin.sdk.GTIntentService;
import com.netease.nimlib.InProcessIm;
import com.netease.nimlib.NimSdk;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 11: the IM session that follows the app's login and logout, and push payloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAndPushJobsTest {

    @Before
    public void setUp() {
        // InProcessIm.instance is shared by every test in the process, so its session and observer
        // lists are reset here; otherwise the get(0) check below could see an observer left by an
        // earlier test.
        TestHost.backend();
        InProcessIm.instance.logout();
        InProcessIm.instance.onlineStatusObservers.clear();
        InProcessIm.instance.loginSyncObservers.clear();
    }

    @Test
    public void phoneLoginLogsIntoImAndSettingsLogoutLogsOut() {
        String phone = "13800000007";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputVerificationCodeActivity.class)
                .putExtra("phone", phone);
        InputVerificationCodeActivity input = Robolectric.buildActivity(InputVerificationCodeActivity.class, intent).setup().get();
        // The code is made on the server when the SMS is requested, so the test waits until one
        // exists for this phone before typing it.
        TestHost.waitFor(() -> TestHost.server.smsCode(phone) != null);
        input.mVerificationCode.mEditText.setText(TestHost.server.smsCode(phone));
        // The screen finishing is taken as the end of the login, after which the IM state is
        // checked.
        TestHost.waitFor(input::isFinishing);
        assertTrue(InProcessIm.instance.isLoggedIn());
        assertEquals("im" + TestHost.server.uidOf(phone), NimSdk.account);
        assertTrue(InProcessIm.instance.loginSyncObservers.get(0) instanceof LoginSyncObserver);
        assertFalse(InProcessIm.instance.onlineStatusObservers.isEmpty());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.mTvLoginOut.performClick();
        TestHost.waitFor(() -> !InProcessIm.instance.isLoggedIn());
        TestHost.startNext(settings, PhoneLoginActivity.class);
    }

    /** Starts the app's push service with a payload, as the push SDK does. */
    private static NotificationManager push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WithMeIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8));
        // startCommand(0, 1) passes flags 0 and start id 1, handing the intent to the service the
        // way a normal start would.
        Robolectric.buildService(WithMeIntentService.class, intent).create().startCommand(0, 1);
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void pushPostsANotificationWhoseTapOpensTheHelpPage() throws Exception {
        NotificationManager manager = push("{\"skipType\":\"2\",\"skipUrl\":\"" + TestHost.server.baseUrl()
                + "\",\"pageTitle\":\"活动说明\",\"title\":\"新活动\",\"content\":\"周末充值享优惠\"}");
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("0", notification.getChannelId());
        assertEquals("新活动", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        notification.contentIntent.send();
        // Sending the PendingIntent records the activity start on the application shadow. Building
        // the help page from that same intent checks that the pageTitle field reaches the title
        // view.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpSubPageActivity help = Robolectric.buildActivity(HelpSubPageActivity.class, next).setup().get();
        assertEquals("活动说明", help.mTvTitle.getText().toString());
    }

    @Test
    public void pushWithoutSkipTypePostsItsTextWithNoTapAction() {
        NotificationManager manager = push("{\"title\":\"新活动\",\"content\":\"周末充值享优惠\"}");
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("周末充值享优惠", notification.extras.getString(Notification.EXTRA_TEXT));
        // Without skipType the text is still posted, but tapping it opens nothing.
        assertNull(notification.contentIntent);
    }
}
