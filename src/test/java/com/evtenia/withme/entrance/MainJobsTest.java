/*
 * Checks MainActivity against BackendServer: which fragment and bar icons each bottom tab shows,
 * the agreement's links, and the side drawer's profile and pull-to-refresh. It also covers the
 * rows and popups that open other screens and the update prompt, down to the downloaded APK. Every
 * test builds a fresh MainActivity after TestHost.backend() and marks the agreement as shown, so
 * no dialog covers the screen unless a test clears the flag. Effects are read from Robolectric's
 * records of started activities, dialogs and popup windows.
 */
package com.evtenia.withme.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.util.PrefsStore;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.activity.SkillSettingsActivity;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.framework.widgets.AgreementDialog;
import com.evtenia.withme.home.activity.ApplyQualificationActivity;
import com.evtenia.withme.home.activity.ConnectUsActivity;
import com.evtenia.withme.home.activity.CustomerServiceActivity;
import com.evtenia.withme.home.activity.HelpActivity;
import com.evtenia.withme.home.activity.HelpSubPageActivity;
import com.evtenia.withme.home.activity.InvitationListActivity;
import com.evtenia.withme.home.activity.PersonInfoActivity;
import com.evtenia.withme.home.activity.SettingsActivity;
import com.evtenia.withme.home.activity.WalletActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * MainActivity's jobs against the backend stand-in: tabs, agreement links, side drawer and its
 * rows, customer-service and share popups, and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        // Set after backend() has dropped the cached PrefsStore, so the store this test uses holds
        // it.
        PrefsStore.getInstance().putBoolean("hasShowAgreement", true);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * True only when the fragment with this tag is visible and is also main's currentFrag. A tag
     * that was never added throws NullPointerException.
     */
    private static boolean shown(MainActivity main, String tag) {
        return !main.getSupportFragmentManager().findFragmentByTag(tag).isHidden()
                && main.currentFrag.getTag().equals(tag);
    }

    @Test
    public void tabsShowTheirFragmentAndBarStateAndMessagesNeedALogin() {
        MainActivity main = main();
        assertTrue(shown(main, "home") && main.mIvHomeSelected.getVisibility() == View.VISIBLE);

        main.mRlMsg.performClick();
        // Logged out, the popup opens and the home fragment stays current.
        assertTrue(main.noLoginPop.isShowing());
        assertTrue(shown(main, "home"));
        main.noLoginPop.dismiss();

        main.mIvDiscover.performClick();
        // Fragment commits stay pending until executed; without this, shown() would still see the
        // previous tab.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "discover"));
        assertEquals(View.VISIBLE, main.mIvDiscoverSelected.getVisibility());
        assertEquals(View.INVISIBLE, main.mIvDiscover.getVisibility());
        assertEquals(View.GONE, main.mIvHomeSelected.getVisibility());

        // Logs in after the screen exists; the next tap on messages is then let through to the
        // message fragment.
        TestHost.login("13900000601");
        main.mRlMsg.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "msg") && main.mIvMsgSelected.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.mIvDiscoverSelected.getVisibility());
        assertEquals(View.VISIBLE, main.mIvDiscover.getVisibility());

        main.mIvHome.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "home") && main.mIvHomeSelected.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.mIvMsgSelected.getVisibility());
        main.mIvDiscover.performClick();
        main.mIvHome.performClick();
        // The bar icons change at the click itself, so this check needs no pending transaction
        // run.
        assertEquals(View.GONE, main.mIvDiscoverSelected.getVisibility());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // Clears the flag, so this MainActivity shows the agreement dialog.
        PrefsStore.getInstance().putBoolean("hasShowAgreement", false);
        MainActivity main = main();
        TextView text = ((AgreementDialog) ShadowDialog.getLatestDialog()).agreementText;
        // The agreement text is a Spanned with exactly two ClickableSpans. Each must start
        // HelpSubPageActivity with a help page address in its data extra.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
            // Each read removes that link's intent, so every link is checked against its own
            // request.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(HelpSubPageActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("data").startsWith("http://h5.appsite.example/help/"));
        }
    }

    @Test
    public void drawerShowsMyInfoAndAPullReloadsIt() {
        String uid = TestHost.login("13900000602").getUid();
        // Sets the nickname on the server before the screen opens, so the drawer must load it from
        // usr/myinfo.
        rename("旧名字");
        MainActivity main = main();
        TestHost.waitFor(() -> "旧名字".contentEquals(main.mTvName.getText()));
        assertEquals(uid, main.mTvId.getText().toString());
        // A freshly logged-in number shows a wallet of 0.0.
        assertEquals("0.0", main.mWallet.getText().toString());

        main.findViewById(R.id.home_sidebar_icon).performClick();
        // Lets the drawer's open animation run for a second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.drawerLayout.computeScroll(); // the frame a display would draw: the slide settles
        ShadowLooper.idleMainLooper();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));

        rename("新名字");
        // Starts a pull-to-refresh in code. Only a new fetch can show the name that was changed on
        // the server meanwhile.
        main.refreshLayout.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.waitFor(() -> "新名字".contentEquals(main.mTvName.getText()));
        // Two more seconds let the header's closing animation end, after which the state is back
        // to None.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, main.refreshLayout.getState());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndCustomerServiceItsPopupItem() {
        TestHost.login("13900000603");
        MainActivity main = main();
        // Pairs of a clickable view id and the activity that view must start.
        Object[][] rows = {
                {R.id.iv_avatar, PersonInfoActivity.class}, {R.id.rl_verify, ApplyQualificationActivity.class},
                {R.id.rl_balance, WalletActivity.class}, {R.id.rl_invite, InvitationListActivity.class},
                {R.id.rl_setting, SettingsActivity.class}, {R.id.rl_help, HelpActivity.class},
                {R.id.rl_contact_us, ConnectUsActivity.class}, {R.id.tv_set_skill, SkillSettingsActivity.class}};
        for (Object[] row : rows) {
            // Each click's intent is taken off the record, so every row is checked against its own
            // request only.
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.mRlCustomerServer.performClick();
        assertTrue(main.mCustomerPopup.isShowing());
        assertEquals(main.getString(R.string.reach_customer_service), main.mCustomerPopup.titleView.getText().toString());
        assertEquals(1, main.mCustomerPopup.listView.getCount());
        // A null view is enough here; the click is given by position 0.
        main.mCustomerPopup.listView.performItemClick(null, 0, 0);
        assertFalse(main.mCustomerPopup.isShowing());
        // The popup's single item closes it and starts CustomerServiceActivity.
        TestHost.startNext(main, CustomerServiceActivity.class);
    }

    @Test
    public void shareHandsTheTextToWeChatOrToTheChooser() throws Exception {
        // Installs a WeChat package first, so the SDK finds it and the first option can start it.
        installWeChat();
        MainActivity main = main();
        main.mRlShare.performClick();
        assertTrue(main.mSharePopup.isShowing());
        main.mSharePopup.firstShareOption.performClick();
        assertFalse(main.mSharePopup.isShowing());
        Intent toWeChat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilds the SDK request from the intent's extras to read its scene and its text
        // message.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXTextObject) req.message.mediaObject).text.contains("「WithMe」：http://h5.appsite.example/"));

        main.mRlShare.performClick();
        // The fifth option wraps an intent in a system chooser; only the inner intent's EXTRA_TEXT
        // is checked for the site address.
        main.mSharePopup.fifthShareOption.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://h5.appsite.example/"));
    }

    @Test
    public void newerVersionPromptsAndConfirmDownloadsAndInstallsTheApk() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Gaining window focus starts the version check, and hasInvokeCheckVersion turns true once
        // it has run.
        controller.windowFocusChanged(true);
        TestHost.waitFor(() -> main.hasInvokeCheckVersion);
        // The prompt is a PopupWindow, not a dialog, so it is read from the application's shadow.
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        View content = prompt.getContentView();
        assertTrue(((TextView) content.findViewById(R.id.tv_describe)).getText().toString().contains("优化订单支付流程"));
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_cancel).getVisibility());

        content.findViewById(R.id.tv_confirm).performClick();
        assertFalse(prompt.isShowing());
        // The download runs over HTTP. peek waits without taking the install intent, which is read
        // just after.
        TestHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The APK is shared through the app's FileProvider, and its last path segment names the
        // file in the downloads folder.
        assertEquals("com.evtenia.withme.FileProvider", apk.getAuthority());
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apk.getLastPathSegment());
        try (InputStream in = new FileInputStream(file)) {
            // An APK is a ZIP archive, so its first two bytes read PK; ISO-8859-1 maps each byte
            // to one char.
            assertEquals("PK", new String(in.readNBytes(2), StandardCharsets.ISO_8859_1));
        }
    }

    /** Changes the user's nickname on the server, as another device of the user would. */
    private static void rename(String nickname) {
        HttpParams params = new HttpParams();
        params.put("nickname", nickname);
        // A one-element array, because the anonymous callback cannot assign to a local variable.
        String[] done = new String[1];
        HttpClient.getInstance().request("usr/update", params, new BaseRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done[0] = "ok";
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure stores its message. A null message would leave done empty, and the
                // wait would fail after ten seconds.
                done[0] = e.message;
            }
        });
        TestHost.waitFor(() -> done[0] != null);
        assertEquals("ok", done[0]);
    }

    /** The WeChat app stand-in: a package com.tencent.mm signed with the certificate the SDK checks for. */
    private static void installWeChat() throws Exception {
        String sdk;
        // Reads the SDK's class file as ISO-8859-1, which maps each byte to one char, so hex text
        // inside it can be matched.
        try (InputStream in = SendMessageToWX.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            sdk = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // Takes the first lowercase hex run with this prefix that is at least 206 characters long.
        Matcher cert = Pattern.compile("308202[0-9a-f]{200,}").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Signature(String) reads the matched hex text as the signature's bytes.
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        // Recorded in Robolectric's package manager, so lookups of com.tencent.mm find this
        // package and its signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
