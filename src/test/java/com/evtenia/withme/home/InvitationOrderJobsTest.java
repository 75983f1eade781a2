/*
 * Exercises invitation orders end to end against the test backend: placing an invitation from a
 * skill, paying from the wallet or through WeChat, listing orders for inviter and invited user,
 * and accepting, refusing or finishing one. Tests sign in as one of three accounts with
 * TestHost.login, seed state with direct backend calls (order, paidOrder, topUp), drive the
 * screens, and confirm the result on screen and again by re-reading the order through
 * invite/detail. The helpers at the end are static and package-visible. The statuses asserted are
 * 0 unpaid, 2 paid, 3 accepted, 5 finished and 6 refused.
 */
package com.evtenia.withme.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.evtenia.withme.TestHost;
import com.evtenia.withme.TestHost.Answer;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.home.activity.AddRemarkActivity;
import com.evtenia.withme.home.activity.InvitationActivity;
import com.evtenia.withme.home.activity.InvitationListActivity;
import com.evtenia.withme.home.activity.OrderDetailActivity;
import com.evtenia.withme.home.activity.PayActivity;
import com.evtenia.withme.home.adapter.OrderAdapter;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;
import com.evtenia.withme.home.bean.SkillBean;
import com.evtenia.withme.home.fragment.OrderListFragment;
import com.evtenia.withme.wxapi.WXPayEntryActivity;
import com.netease.nim.uikit.session.P2PChatActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.Serializable;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Invitation orders: invite, pay (balance, WeChat), both order lists, and the actions on an order.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationOrderJobsTest {
    /**
     * Three accounts by phone: INVITER places orders, POOR lacks the balance to pay, INVITED
     * receives them; uidOf maps each to its uid on the backend.
     */
    static final String INVITER = "13800000012", POOR = "13800000011", INVITED = "13800000003";

    @Before
    public void setUp() {
        TestHost.backend();
    }

    @Test
    public void invitingTwoAtAChosenTimeOrdersPriceTimesCountAndOpensPay() {
        TestHost.login(INVITER);
        // The invited user's profile as the inviter fetches it; its first skill supplies the ways
        // and prices the screen offers.
        UserInfo tang = TestHost.call("usr/otherinfo", new Answer<UserInfo>() {}, "uid", TestHost.server.uidOf(INVITED));
        SkillBean sing = tang.getSkills().get(0);
        // a way the user closed is not listed: the popup's first row is then the second way
        sing.getTypes().get(0).setSelected(false);
        // The extras are the skill under data and its owner's info under info.
        InvitationActivity a = start(InvitationActivity.class, "data", sing, "info", tang);

        a.mRlInvitationWay.performClick();
        a.invitationWayPop.listView.performItemClick(null, 0, 0);
        assertEquals("语音陪聊", a.mTvInvitationWay.getText().toString());
        a.mRlInvitationTime.performClick();
        // Column 1 picks the day (1 is tomorrow), column 2 the hour, column 3 the quarter in 0,
        // 15, 30, 45, so 1, 10, 2 reads as tomorrow at 10:30.
        spin(a.timeOptionPicker.mColumn1, 1);
        spin(a.timeOptionPicker.mColumn2, 10);
        spin(a.timeOptionPicker.mColumn3, 2);
        a.timeOptionPicker.mConfirmButton.performClick();
        assertEquals("明天 10:30", a.mTvInvitationTime.getText().toString());
        a.mRlOrderCount.performClick();
        // Count value 1 means 2 times, and the total is price times count: 20.0 × 2 = 40.0.
        spin(a.timesOptionPicker.mColumn1, 1);
        a.timesOptionPicker.mConfirmButton.performClick();
        assertEquals("40.0元", a.mTvTotalMoney.getText().toString());

        a.mRlRemark.performClick();
        // The remark screen is built from the very intent the invitation screen started, and its
        // result is fed back with receiveResult, completing the result round trip by hand.
        Intent asked = shadowOf(a).getNextStartedActivity();
        AddRemarkActivity remark = Robolectric.buildActivity(AddRemarkActivity.class, asked).setup().get();
        remark.mEtRemark.setText("带上耳机");
        remark.mTvRightButton.performClick();
        shadowOf(a).receiveResult(asked, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("带上耳机", a.mTvRemark.getText().toString());

        a.mTvInvite.performClick();
        // Inviting posts the order first, so the pay screen starts only after the backend answers.
        TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        PayActivity pay = TestHost.startNext(a, PayActivity.class);
        // The expected time is rebuilt from the local clock as tomorrow at 10:30:00.000, which
        // must equal the milliseconds the server stored.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // The order is re-read from the server by its serial, so the stored fields, not the
        // screen's copy, are checked.
        OrderInfoBean order = detail(pay.orderInfo.getSerial());
        assertEquals(at.getTimeInMillis(), order.getInviteTime());
        assertEquals(2, order.getTimes());
        // Way, remark and total are joined into one string so a failure shows all three.
        assertEquals("语音陪聊 带上耳机 40.0", order.getInviteTypeName() + " " + order.getRemark() + " " + order.getTotal());
        assertEquals("支付40.0元", pay.mTvPay.getText().toString());
    }

    @Test
    public void anotherSkillTakesItsOwnWayAndTodayOffersTheQuartersAhead() {
        // the app reads the local clock: set it to :20 past an hour with later hours left today
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The shift makes local time land at minute 20: at 14:47 UTC, shift = 20 − 47 = −27
        // minutes, giving 14:20. From 22:00 UTC, 720 minutes more are taken off, e.g. 22:47 gives
        // −747 and 10:20, so later hours remain today.
        int shift = 20 - utc.get(Calendar.MINUTE) - (utc.get(Calendar.HOUR_OF_DAY) >= 22 ? 720 : 0);
        // The offset is in milliseconds; as the default zone it changes what every
        // Calendar.getInstance in the app reads.
        TimeZone.setDefault(new SimpleTimeZone(shift * 60_000, "test"));
        try {
            TestHost.login(INVITER);
            UserInfo lu = TestHost.call("usr/otherinfo", new Answer<UserInfo>() {}, "uid", TestHost.server.uidOf("13800000001"));
            // every way of her second skill is closed
            for (InvitationWayBean way : lu.getSkills().get(1).getTypes()) {
                way.setSelected(false);
            }
            InvitationActivity a = start(InvitationActivity.class, "data", lu.getSkills().get(0), "info", lu);
            a.mRlInvitationWay.performClick();
            a.invitationWayPop.listView.performItemClick(null, 0, 0);
            assertEquals("游戏陪玩", a.mTvInvitationWay.getText().toString());
            a.mRlSkill.performClick();
            // Choosing the skill at popup row 1 replaces the way and cost with that skill's own
            // instead of keeping the way picked above.
            a.gameNamePop.listView.performItemClick(null, 1, 1);
            assertEquals("语音陪聊 10.0元", a.mTvInvitationWay.getText() + " " + a.mTvCost.getText());

            a.mRlInvitationTime.performClick();
            // The day stays today. With the clock at :20, hour index 1 offers only the quarters
            // still ahead, 30 and 45; hour index 2 offers all four.
            spin(a.timeOptionPicker.mColumn2, 1);
            assertArrayEquals(new String[]{"30", "45"}, a.timeOptionPicker.mColumn3.getDisplayedValues());
            spin(a.timeOptionPicker.mColumn2, 2);
            assertArrayEquals(new String[]{"0", "15", "30", "45"}, a.timeOptionPicker.mColumn3.getDisplayedValues());
        } finally {
            // Restored even when an assert fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void payingFromASufficientBalanceLowersItAndOpensThePaidOrder() {
        TestHost.login(INVITER);
        // An hour ahead keeps the invite time in the future.
        OrderInfoBean order = order(System.currentTimeMillis() + 3_600_000L);
        // Recharging by exactly the order total makes the balance cover it whatever it held
        // before.
        topUp(order.getTotal());
        // Read after the top-up, so the expected drop is the total alone.
        double before = wallet();
        PayActivity pay = start(PayActivity.class, "data", order);
        pay.mRlBalance.performClick();
        pay.mTvPay.performClick();
        // The pay screen finishes and opens the order's detail, which then loads its order
        // asynchronously.
        TestHost.waitFor(pay::isFinishing);
        OrderDetailActivity detail = TestHost.startNext(pay, OrderDetailActivity.class);
        TestHost.waitFor(() -> detail.orderInfoBean != null);
        assertEquals("待确定", detail.mTvStatusName.getText().toString());
        // The tolerance absorbs double rounding of money values.
        assertEquals(before - order.getTotal(), wallet(), 0.001);
    }

    @Test
    public void payingFromATooLowBalanceIsRefusedWithItsMessage() {
        TestHost.login(POOR);
        OrderInfoBean order = order(System.currentTimeMillis() + 3_600_000L);
        PayActivity pay = start(PayActivity.class, "data", order);
        // No way is tapped here, yet the balance message is expected, so the default way is the
        // balance.
        pay.mTvPay.performClick();
        TestHost.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // Status 0 shows the refused payment left the order unpaid on the server.
        assertEquals(0, detail(order.getSerial()).getStatus());
    }

    @Test
    public void aWeChatPaymentEndsCancelledUnlessBillingSaysPaid() {
        // The uid is kept to look up the payment the backend opens for this user.
        String uid = TestHost.login(INVITER).getUid();
        OrderInfoBean order = order(System.currentTimeMillis() + 3_600_000L);
        PayActivity pay = start(PayActivity.class, "data", order);
        pay.mRlWeChat.performClick();
        assertEquals(View.VISIBLE, pay.mIvWeChat.getVisibility());
        pay.mTvPay.performClick();
        // The pending payment appears once the backend has handled the pay request.
        TestHost.waitFor(() -> TestHost.server.pendingPayment(uid) != null);
        // Kept so the retry below can wait for a different pending payment.
        String cancelled = TestHost.server.pendingPayment(uid);

        // the WeChat app answers: billing never said paid, so the user cancelled
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup();
        // The toast is compared with the app's own string resource, so the check follows its text.
        assertEquals(pay.getString(2131755284), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, detail(order.getSerial()).getStatus());

        // a second try that billing confirms: WeChat answers success and the order opens, paid
        pay.mTvPay.performClick();
        // Waits until the backend has opened a new payment for the retry.
        TestHost.waitFor(() -> !cancelled.equals(TestHost.server.pendingPayment(uid)));
        assertTrue(TestHost.server.markPaid(TestHost.server.pendingPayment(uid)));
        // errCode 0 is success.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup();
        assertTrue(pay.isFinishing());
        boolean opened = false;
        // Drains every intent the pay screen started, so the one for this order is found wherever
        // it sits; opened turns true if any carries the serial under data.
        for (Intent next; (next = shadowOf(pay).getNextStartedActivity()) != null; ) {
            opened |= order.getSerial().equals(next.getStringExtra("data"));
        }
        assertTrue(opened);
        // Status 2 is paid, as the server holds it.
        assertEquals(2, detail(order.getSerial()).getStatus());
    }

    @Test
    public void bothOrderListsShowTheOrderOnEachSide() {
        TestHost.login(INVITER);
        String serial = order(System.currentTimeMillis() + 3_600_000L).getSerial();
        // an inviter without skills gets the one list of sent invitations
        InvitationListActivity sent = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        // With a single list the tab strip is hidden.
        assertEquals(View.GONE, sent.mTlTab.getVisibility());
        // With one list, its fragment is read straight from the fragment manager.
        OrderListFragment mine = (OrderListFragment) sent.getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor(() -> row(mine, serial) != null);
        assertEquals("待支付", row(mine, serial).getOrderStatusName());
        OrderDetailActivity unpaid = open(sent, mine, serial);
        // From the inviter's detail an unpaid order goes back to the pay screen for the same
        // serial.
        unpaid.mTvPay.performClick();
        assertEquals(serial, TestHost.startNext(unpaid, PayActivity.class).orderInfo.getSerial());

        // The invited user has skills, so this list has both tabs.
        TestHost.login(INVITED);
        InvitationListActivity both = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        assertEquals("收到的邀请", both.mTlTab.getTabAt(0).view.getText().toString());
        assertEquals("发出的邀请", both.mTlTab.getTabAt(1).view.getText().toString());
        // The pager opens on item 1, the sent tab, so the received list is taken from the adapter
        // rather than from the current page.
        assertEquals(1, both.mVpMsg.getCurrentItem());
        OrderListFragment received = (OrderListFragment) both.mAdapter.fragments.get(0);
        TestHost.waitFor(() -> row(received, serial) != null);
        // The received row names the inviter as the one who invited.
        assertEquals(TestHost.server.uidOf(INVITER), row(received, serial).getInviteUid());
    }

    @Test
    public void theInvitedUserAcceptsOrRefusesAPaidOrderAndTheListShowsIt() {
        TestHost.login(INVITER);
        // Two paid orders, one for each action.
        String accepted = paidOrder(System.currentTimeMillis() + 3_600_000L);
        String refused = paidOrder(System.currentTimeMillis() + 3_600_000L);
        TestHost.login(INVITED);
        InvitationListActivity list = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        OrderListFragment received = (OrderListFragment) list.mAdapter.fragments.get(0);
        // Both rows must be loaded before detail screens are opened from them.
        TestHost.waitFor(() -> row(received, accepted) != null && row(received, refused) != null);

        OrderDetailActivity detail = open(list, received, accepted);
        // A paid order viewed by the invited user shows the confirm bar.
        assertEquals(View.VISIBLE, detail.mRlBottomOperationConfirm.getVisibility());
        detail.mTvConfirm.performClick();
        TestHost.waitFor(detail::isFinishing);
        assertEquals("已接受邀请", ShadowToast.getTextOfLatestToast());
        // The list updates after the detail closes; status 3 is accepted.
        TestHost.waitFor(() -> row(received, accepted).getStatus() == 3);
        assertEquals("待服务", row(received, accepted).getOrderStatusName());

        detail = open(list, received, refused);
        detail.mTvRefuse.performClick();
        TestHost.waitFor(detail::isFinishing);
        assertEquals("已拒绝邀请", ShadowToast.getTextOfLatestToast());
        // Status 6 is refused.
        TestHost.waitFor(() -> row(received, refused).getStatus() == 6);
    }

    @Test
    public void theInviterFinishesAnOrderInService() {
        TestHost.login(INVITER);
        // The invite time is now, so once accepted the order reads as in progress rather than
        // waiting.
        String serial = paidOrder(System.currentTimeMillis());
        TestHost.login(INVITED);
        // The invited side accepts through the backend directly, with status 3.
        TestHost.call("invite/agree", new Answer<String>() {}, "serial", serial, "status", "3");
        TestHost.login(INVITER);
        InvitationListActivity list = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        // The inviter has one list, so the first fragment is it.
        OrderListFragment mine = (OrderListFragment) list.getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor(() -> row(mine, serial) != null);
        OrderDetailActivity detail = open(list, mine, serial);
        assertEquals("进行中", detail.mTvStatusName.getText().toString());
        assertEquals(View.VISIBLE, detail.mRlBottomOperationFinish.getVisibility());
        // The chat must open on the invited user's IM account.
        detail.mIvChat.performClick();
        P2PChatActivity chat = TestHost.startNext(detail, P2PChatActivity.class);
        UserInfo invited = TestHost.call("usr/otherinfo", new Answer<UserInfo>() {}, "uid", TestHost.server.uidOf(INVITED));
        assertEquals(invited.getImaccid(), chat.getIntent().getStringExtra(P2PChatActivity.EXTRA_ACCOUNT));
        detail.mTvFinish.performClick();
        TestHost.waitFor(detail::isFinishing);
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        // Status 5 is finished.
        TestHost.waitFor(() -> row(mine, serial).getStatus() == 5);
    }

    @Test
    public void aMoveTheOrderNoLongerAllowsShowsTheServersMessageAndKeepsTheScreen() {
        TestHost.login(INVITER);
        String serial = paidOrder(System.currentTimeMillis() + 3_600_000L);
        TestHost.login(INVITED);
        // Opened directly with the serial and the INVITED_ORDER flag.
        OrderDetailActivity detail = start(OrderDetailActivity.class, "data", serial, "flag", OrderType.INVITED_ORDER);
        TestHost.waitFor(() -> detail.orderInfoBean != null);
        // refused meanwhile on another device
        TestHost.call("invite/agree", new Answer<String>() {}, "serial", serial, "status", "6");
        detail.mTvConfirm.performClick();
        // The server's refusal text is shown as sent, and the screen stays open.
        TestHost.waitFor(() -> "当前订单状态不能接受".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // The server keeps the refusal, not the late accept.
        assertEquals(6, detail(serial).getStatus());
    }

    /**
     * Linear scan for the row with this serial; null until the list has loaded it, which is what
     * the wait loops poll for.
     */
    static OrderInfoBean row(OrderListFragment list, String serial) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            OrderInfoBean bean = (OrderInfoBean) list.adapter.getItem(i);
            if (serial.equals(bean.getSerial())) {
                return bean;
            }
        }
        return null;
    }

    /** Taps the order's row, as the user does, and returns the loaded detail screen it opens. */
    static OrderDetailActivity open(InvitationListActivity list, OrderListFragment fragment, String serial) {
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            if (serial.equals(((OrderInfoBean) fragment.adapter.getItem(i)).getSerial())) {
                // getView with a null view builds a new row, so the click works even if the list
                // has not laid out that row; every row with the serial is clicked.
                View view = fragment.adapter.getView(i, null, fragment.listView);
                ((OrderAdapter.OrderViewHolder) view.getTag()).container.performClick();
            }
        }
        // The detail screen is read from the list activity, whose fragment's click starts it.
        OrderDetailActivity detail = TestHost.startNext(list, OrderDetailActivity.class);
        TestHost.waitFor(() -> detail.orderInfoBean != null);
        return detail;
    }

    /** Turns a picker column as the user's finger would: the value changes and its listener runs. */
    static void spin(NumberPicker column, int value) {
        // NumberPicker's private setter with notify true both changes the value and calls the
        // value-change listener; setValue alone would not call it.
        ReflectionHelpers.callInstanceMethod(column, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** An order from the signed-in user to the invited user: one 语音陪聊 of 唱歌. */
    static OrderInfoBean order(long inviteTime) {
        // All fields are sent as strings, inviteTime as decimal epoch milliseconds.
        return TestHost.call("invite/new", new Answer<OrderInfoBean>() {}, "code", "12", "inviteType", "1",
                "inviteTime", "" + inviteTime, "times", "1", "invitedUid", TestHost.server.uidOf(INVITED));
    }

    /** An order of the signed-in user, paid from a wallet recharged for it. */
    static String paidOrder(long inviteTime) {
        OrderInfoBean order = order(inviteTime);
        // The top-up equals the total, so the balance covers it.
        topUp(order.getTotal());
        // Pays with paytype qb for the full total.
        TestHost.call("invite/pay", new Answer<String>() {}, "serial", order.getSerial(), "paytype", "qb", "amount", "" + order.getTotal());
        return order.getSerial();
    }

    /** Recharges the signed-in user's wallet, and billing says paid. */
    static void topUp(double amount) {
        // A recharge leaves a pending payment for the user; markPaid then confirms it.
        TestHost.call("wallet/chongzhi", new Answer<String>() {}, "balance", "" + amount);
        TestHost.server.markPaid(TestHost.server.pendingPayment(app.util.UserInfoCache.getUid()));
    }

    static double wallet() {
        // The balance usr/myinfo reports for the signed-in user.
        return TestHost.call("usr/myinfo", new Answer<UserInfo>() {}).getWallet();
    }

    static OrderInfoBean detail(String serial) {
        // The server's view of the order, independent of any screen.
        return TestHost.call("invite/detail", new Answer<OrderInfoBean>() {}, "serial", serial);
    }

    /** Starts a screen with extras given as name, value pairs. */
    static <T extends Activity> T start(Class<T> screen, Serializable... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras alternate name and value; an odd count throws at extras[i + 1], and a non-String
        // name throws at the cast.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the WeChat app sends back to WXPayEntryActivity with its pay answer. */
    static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The PayResp fields go in first; the message extras below join them in the same bundle.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", wechat = "com.tencent.mm";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdk);
        extras.putString("_mmessage_appPackage", wechat);
        // The byte array is computed from the same content, sdk and package values put above, so
        // the four extras must change together.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, wechat));
        // The intent targets WXPayEntryActivity, so building that screen with it runs its handling
        // of the response.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }
}
