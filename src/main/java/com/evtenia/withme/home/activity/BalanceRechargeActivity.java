/*
 * Lets the user pick one of nine fixed recharge amounts and submits the chosen one through
 * WalletRechargePresenter. Three fields track the selection together: currentId, currentBox and
 * currentValue always describe the same checkbox, starting at mCb30 in initView. updateUI makes
 * the checkboxes act as a single choice and rewrites the pay button text. Tapping pay shows the
 * loading dialog and sends currentValue, and both presenter callbacks close the dialog and toast
 * the message.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.contract.ReplyPresenter;
import app.mvp.contract.ReplyView;
import app.presenter2.WalletRechargePresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class BalanceRechargeActivity extends MvpBaseActivity<ReplyView, ReplyPresenter> implements ReplyView, View.OnClickListener {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public CheckBox mCb30;
    public CheckBox mCb50;
    public CheckBox mCb100;
    public CheckBox mCb200;
    public CheckBox mCb500;
    public CheckBox mCb1000;
    public CheckBox mCb2000;
    public CheckBox mCb5000;
    public CheckBox mCb10000;
    public TextView mTvPay;

    /**
     * Id, checkbox and amount string of the selected option. updateUI changes all three together,
     * and initView gives them mCb30's values so the first tap already has a box to uncheck.
     */
    public int currentId;
    public CheckBox currentBox;
    public String currentValue;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mCb30 = findViewById(R.id.cb_30);
        mCb50 = findViewById(R.id.cb_50);
        mCb100 = findViewById(R.id.cb_100);
        mCb200 = findViewById(R.id.cb_200);
        mCb500 = findViewById(R.id.cb_500);
        mCb1000 = findViewById(R.id.cb_1000);
        mCb2000 = findViewById(R.id.cb_2000);
        mCb5000 = findViewById(R.id.cb_5000);
        mCb10000 = findViewById(R.id.cb_10000);
        mTvPay = findViewById(R.id.tv_pay);

        currentValue = getString(R.string.money_30);
        currentId = R.id.cb_30;
        currentBox = mCb30;
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.balance_recharge);
        // The pay label starts from the money_30 text, matching currentValue from initView; after
        // that, updateUI rebuilds it from currentValue.
        mTvPay.setText(String.format(getString(R.string.pay_), getString(R.string.money_30)));
        mCb30.setChecked(true);

        mIvBack.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mCb30.setOnClickListener(this);
        mCb50.setOnClickListener(this);
        mCb100.setOnClickListener(this);
        mCb200.setOnClickListener(this);
        mCb500.setOnClickListener(this);
        mCb1000.setOnClickListener(this);
        mCb2000.setOnClickListener(this);
        mCb5000.setOnClickListener(this);
        mCb10000.setOnClickListener(this);
    }

    @Override
    public ReplyPresenter createPresenter() {
        return new WalletRechargePresenter();
    }

    @Override
    public ReplyView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_balance_recharge;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.cb_100:
                updateUI(R.id.cb_100);
                break;

            case R.id.cb_1000:
                updateUI(R.id.cb_1000);
                break;

            case R.id.cb_10000:
                updateUI(R.id.cb_10000);
                break;

            case R.id.cb_200:
                updateUI(R.id.cb_200);
                break;

            case R.id.cb_2000:
                updateUI(R.id.cb_2000);
                break;

            case R.id.cb_30:
                updateUI(R.id.cb_30);
                break;

            case R.id.cb_50:
                updateUI(R.id.cb_50);
                break;

            case R.id.cb_500:
                updateUI(R.id.cb_500);
                break;

            case R.id.cb_5000:
                updateUI(R.id.cb_5000);
                break;

            case R.id.tv_pay:
                dialogOn();
                // currentValue holds the string resource text of the amount, not a number, and the
                // presenter receives it as it is.
                mPresenter.submitReply(currentValue);
                break;
        }
    }

    public void updateUI(int id) {
        // The previous box is unchecked only when a different one was tapped. Tapping the box that
        // is already selected skips this; the CheckBox has just toggled itself off on click, and
        // its case below checks it again, so it stays selected. Example: with cb_30 selected,
        // tapping cb_100 unchecks mCb30, checks mCb100 and sets currentValue to the money_100
        // text.
        if (currentId != id) {
            currentBox.setChecked(false);
        }

        switch (id) {
            case R.id.cb_100:
                currentValue = getString(R.string.money_100);
                currentId = R.id.cb_100;
                currentBox = mCb100;
                currentBox.setChecked(true);
                break;

            case R.id.cb_1000:
                currentValue = getString(R.string.money_1000);
                currentId = R.id.cb_1000;
                currentBox = mCb1000;
                currentBox.setChecked(true);
                break;

            case R.id.cb_10000:
                currentValue = getString(R.string.money_10000);
                currentId = R.id.cb_10000;
                currentBox = mCb10000;
                currentBox.setChecked(true);
                break;

            case R.id.cb_200:
                currentValue = getString(R.string.money_200);
                currentId = R.id.cb_200;
                currentBox = mCb200;
                currentBox.setChecked(true);
                break;

            case R.id.cb_2000:
                currentValue = getString(R.string.money_2000);
                currentId = R.id.cb_2000;
                currentBox = mCb2000;
                currentBox.setChecked(true);
                break;

            case R.id.cb_30:
                currentValue = getString(R.string.money_30);
                currentId = R.id.cb_30;
                currentBox = mCb30;
                currentBox.setChecked(true);
                break;

            case R.id.cb_50:
                currentValue = getString(R.string.money_50);
                currentId = R.id.cb_50;
                currentBox = mCb50;
                currentBox.setChecked(true);
                break;

            case R.id.cb_500:
                currentValue = getString(R.string.money_500);
                currentId = R.id.cb_500;
                currentBox = mCb500;
                currentBox.setChecked(true);
                break;

            case R.id.cb_5000:
                currentValue = getString(R.string.money_5000);
                currentId = R.id.cb_5000;
                currentBox = mCb5000;
                currentBox.setChecked(true);
                break;

            // onClick passes only the nine checkbox ids here, so this branch is not reached from
            // it.
            default:
                break;
        }

        // Runs on every call, so the label always shows the amount in currentValue, formatted into
        // the pay_ template.
        mTvPay.setText(String.format(getString(R.string.pay_), currentValue));
    }

    @Override
    public void submitFailure(String message) {
        // Both callbacks close the dialog opened before submitReply and show the presenter's
        // message; neither changes the selection or closes the screen.
        dialogOff();

        CommonUtils.showToast(this, message);
    }

    @Override
    public void submitSuccess(String message) {
        dialogOff();

        CommonUtils.showToast(this, message);
    }
}
