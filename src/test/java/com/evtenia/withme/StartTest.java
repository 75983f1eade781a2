/*
 * Drives the app's launch in Robolectric. The splash screen finishes after its two-second delay,
 * and MainActivity follows with the agreement dialog. Confirming keeps MainActivity open and
 * stores hasShowAgreement, so a later MainActivity shows no dialog. Cancelling closes MainActivity
 * and stores nothing.
 */
package com.evtenia.withme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsStore;

import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.activity.SplashActivity;
import com.evtenia.withme.framework.widgets.AgreementDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Application, then SplashActivity, then after 2 s MainActivity with the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Points the app at BackendServer and drops the cached PrefsStore, so hasShowAgreement
        // starts unset in each test.
        TestHost.backend();
    }

    @Test
    public void splashLeadsToMainWhoseAgreementIsAskedUntilConfirmed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WithMeApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper through the splash delay; before that the splash screen has neither
        // finished nor asked for MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = TestHost.startNext(splash, MainActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        String text = ((AgreementDialog) dialog).agreementText.getText().toString();
        assertTrue(text.contains("服务协议") && text.contains("隐私政策"));
        ((AgreementDialog) dialog).confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(PrefsStore.getInstance().getBoolean("hasShowAgreement", false));

        // Clears Robolectric's record of dialogs, so a null latest dialog below proves that the
        // second MainActivity showed none.
        ShadowDialog.reset();
        // This MainActivity reads the flag that confirming stored and therefore skips the
        // agreement.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheAgreementClosesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(main.isFinishing());
        // Cancelling leaves the flag at its default false, so the agreement is asked again on the
        // next start.
        assertFalse(PrefsStore.getInstance().getBoolean("hasShowAgreement", false));
    }
}
