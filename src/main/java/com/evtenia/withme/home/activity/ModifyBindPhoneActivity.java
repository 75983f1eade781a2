/*
 * Lets the user bind or change the account's phone number, chosen by the "flag" extra. It prefills
 * the cached phone number. Its send button runs a one-minute countdown that disables the button
 * and shows the seconds left, then restores it when the countdown ends. The next button only
 * checks that a verification code was entered and shows a prompt when it is empty; the
 * verification callbacks show their message as a toast.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UserInfoCache;
import app.mvp.contract.CertificatePresenter;
import app.mvp.contract.CertificateView;
import app.presenter2.DefaultPresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class ModifyBindPhoneActivity extends MvpBaseActivity<CertificateView, CertificatePresenter> implements View.OnClickListener, CertificateView {
    /**
     * Toolbar
     */
    public TextView mTvTitle;
    public ImageView mIvBack;
    public TextView mTvRightButton;

    public EditText mEtOldPhone;
    public EditText mEtVerifyCode;
    public TextView mTvSendVerifyCode;
    public TextView mTvNext;

    public CountDownTimer countDownTimer;

    // 0 绑定手机号，1修改手机号
    public int flag = 0;

    /**
     * Countdown units: the timer ticks every second over 60 seconds.
     */
    public static final int COUNT_DOWN_INTERVAL = 1000; //时间间隔,一秒
    public static final int ONE_MINUTE = 60000;         //一分钟

    @Override
    public int getLayoutId() {
        return R.layout.act_modify_bind_phone;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);

        mEtOldPhone = findViewById(R.id.et_old_phone);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mTvSendVerifyCode = findViewById(R.id.tv_send_verify_code);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    public void setView() {
        // The flag comes from the "flag" extra and defaults to 0; any value other than 0 gets the
        // modify title.
        mTvTitle.setText(flag == 0 ? R.string.bind_phone : R.string.modify_phone_number);
        mEtOldPhone.setText(UserInfoCache.getPhone());
        mIvBack.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        // Built once here and started from onClick; each start counts down a full minute.
        countDownTimer = new CountDownTimer(ONE_MINUTE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick, so the button takes no taps while counting.
                mTvSendVerifyCode.setClickable(false);

                // Integer division gives whole seconds, e.g. 59999 ms shows 59.
                mTvSendVerifyCode.setText(String.format(CommonUtils.getString(R.string.retrieve_password_certify_again), millisUntilFinished / 1000));

                mTvSendVerifyCode.setTextColor(CommonUtils.getColor(R.color.color_disable));
                mTvSendVerifyCode.setBackground(CommonUtils.getDrawable(R.drawable.shape_dddddd_5));
            }

            @Override
            public void onFinish() {
                // Makes the button tappable again and restores its label and colours.
                mTvSendVerifyCode.setClickable(true);
                mTvSendVerifyCode.setText(R.string.send_verify_code);

                mTvSendVerifyCode.setTextColor(CommonUtils.getColor(R.color.color_main));
                mTvSendVerifyCode.setBackground(CommonUtils.getDrawable(R.drawable.shape_ffffff_5));
            }
        };
    }

    @Override
    public void getData() {

    }

    @Override
    public CertificatePresenter createPresenter() {
        return new DefaultPresenter();
    }

    @Override
    public CertificateView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                countDownTimer.start();
                break;
            case R.id.tv_next:
                // An empty code only triggers the prompt; a filled one leaves the screen
                // unchanged.
                if (TextUtils.isEmpty(mEtVerifyCode.getText().toString())) {
                    CommonUtils.showToast(this, R.string.input_verify_code);
                    return;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Cancelled on destroy so that no further tick updates the views of a finished screen.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Success and failure both only show the message passed in.
     */
    public void getVerificationCodeSuccess(String msg) {
        CommonUtils.showToast(this, msg);
    }

    public void getVerificationCodeFailure(String msg) {
        CommonUtils.showToast(this, msg);
    }
}
