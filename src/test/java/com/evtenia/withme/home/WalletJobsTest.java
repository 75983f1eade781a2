/*
 * Drives the wallet screens against the test backend: a 100-yuan recharge goes from WalletActivity
 * through BalanceRechargeActivity, and eleven one-yuan top-ups are then browsed in the first tab
 * of BillDetailActivity. The recharge test checks that submitting only records an unpaid payment
 * and leaves the balance as it was. The bill test checks that a page holds ten rows and that the
 * eleventh arrives on load-more.
 */
package com.evtenia.withme.home;

import static com.evtenia.withme.home.InvitationOrderJobsTest.topUp;
import static com.evtenia.withme.home.InvitationOrderJobsTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.ui.userlist.UserListFragment;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.home.activity.BalanceRechargeActivity;
import com.evtenia.withme.home.activity.BillDetailActivity;
import com.evtenia.withme.home.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet: a recharge, which billing must confirm, and the bill list.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
    }

    @Test
    public void aRechargeIsSubmittedButCreditsNothingWhileUnpaid() {
        String uid = TestHost.login("13800000009").getUid();
        // Read before any screen opens, so the comparison at the end shows that the submission
        // itself credited nothing.
        double before = wallet();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.mTvRecharge.performClick();
        BalanceRechargeActivity recharge = TestHost.startNext(wallet, BalanceRechargeActivity.class);
        recharge.mCb100.performClick();
        // Picking 100 must clear the 30 option, so only one amount is ever checked.
        assertFalse(recharge.mCb30.isChecked());
        assertEquals("确认支付100元", recharge.mTvPay.getText().toString());
        recharge.mTvPay.performClick();
        // The toast carries the message the server answered for the recharge, so once it shows,
        // the request has been answered.
        TestHost.waitFor(() -> "充值订单已提交，支付完成后到账".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestHost.server.pendingPayment(uid));
        // The 0.001 delta absorbs floating-point rounding of the balance.
        assertEquals(before, wallet(), 0.001);
    }

    @Test
    public void theBillListShowsTenRowsAPageAndLoadsTheNext() {
        TestHost.login("13800000010");
        // Eleven top-ups are one more than a page holds, so the second page has exactly one row.
        for (int i = 0; i < 11; i++) {
            topUp(1);
        }
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.mTvRightButton.performClick();
        BillDetailActivity bills = TestHost.startNext(wallet, BillDetailActivity.class);
        assertEquals("账户余额", bills.mTlTab.getTabAt(0).view.getText().toString());
        UserListFragment list = (UserListFragment) bills.fragments.get(0);
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10);
        // Rows exist only after the RecyclerView lays out, which can lag behind the adapter count.
        TestHost.waitFor(() -> list.recyclerView.getChildCount() > 0);
        TextView title = list.recyclerView.getChildAt(0).findViewById(R.id.item_nick_name_tv);
        assertEquals("余额充值", title.getText().toString());
        TextView amount = list.recyclerView.getChildAt(0).findViewById(R.id.item_desc_tv);
        // The amount text starts with the signed amount, so 1 shows as +1.00元, and a time follows
        // it.
        assertTrue(amount.getText().toString().startsWith("+1.00元"));

        list.refreshLayout.autoLoadMore();
        TestHost.waitFor(() -> list.adapter.getItemCount() == 11);
    }
}
