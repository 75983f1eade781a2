/*
 * Shows the wallet screen. setView sets the title and the right-hand "bill detail" text and
 * attaches click listeners. onClick then routes taps: back closes the screen, recharge opens
 * BalanceRechargeActivity, and the right button opens BillDetailActivity. No presenter or view is
 * created, and getData loads nothing, so the screen shows only what the layout and setView give
 * it.
 */
package com.evtenia.withme.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mvp.contract.WalletPresenter;
import app.mvp.contract.WalletView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class WalletActivity extends MvpBaseActivity<WalletView, WalletPresenter> implements View.OnClickListener {

    public ImageView mIvBack;
    public TextView mTvTitle, mTvRightButton, mTvRecharge, mTvWithdrawal;
    public RelativeLayout mRlEarnings, mRlCharm;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public WalletPresenter createPresenter() {
        return null;
    }

    @Override
    public WalletView createView() {
        return null;
    }

    /**
     * Looks up the views by id; setView uses them, so this must run first.
     */
    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mTvRecharge = findViewById(R.id.tv_recharge);
        mRlEarnings = findViewById(R.id.rl_earnings);
        mRlCharm = findViewById(R.id.rl_charm);
        mTvWithdrawal = findViewById(R.id.tv_withdrawal);
    }

    @Override
    public void setView() {
        // Title and button text come from string resources set in code, not from the layout.
        mTvTitle.setText(R.string.balance_title);
        mTvRightButton.setText(R.string.bill_detail);// 账单明细

        mIvBack.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mRlEarnings.setOnClickListener(this);
        mRlCharm.setOnClickListener(this);
        mTvWithdrawal.setOnClickListener(this);
        mTvRightButton.setOnClickListener(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                // 充值
                startActivity(new Intent(this, BalanceRechargeActivity.class));
                break;
            case R.id.tv_right_button:
                // 账单明细
                startActivity(new Intent(this, BillDetailActivity.class));
                break;
        }
    }
}
