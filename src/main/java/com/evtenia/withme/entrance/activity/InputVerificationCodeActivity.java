/*
 * Second step of phone sign-in: reads the phone number passed in the intent, asks the presenter to
 * send a code, then logs in once the code view is filled. Presenter replies come back through the
 * four LoginView callbacks. Each request shows a dialog first, and dialogOff closes it in the
 * success or failure path. A code-sent reply starts the resend countdown built in setView, so
 * setView must have run before any reply arrives. After a login succeeds, the user info is cached
 * and the user is routed to profile setup, interest selection or the main screen.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.LoginPresenter;
import app.contract.LoginView;
import app.http.HttpClient;
import app.presenter.LoginPresenterImpl;
import app.util.ImLoginCallback;
import app.util.UserInfoCache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.tuo.customview.VerificationCodeView;

@SuppressLint("NonConstantResourceId")
public class InputVerificationCodeActivity extends MvpBaseActivity<LoginView, LoginPresenter> implements View.OnClickListener, LoginView {

    // 倒计时
    public CountDownTimer countDownTimer;
    // 一分钟
    public static final int ONE_MINUTE = 60 * 1000;
    //一秒
    public static final int COUNT_DOWN_INTERVAL = 1000;
    // 验证码长度
    public static final int VERIFICATION_CODE_SIZE = 4;
    // 输入手机号
    public String phone;

    //ui
    public ImageView mIvBack;
    public TextView mTvHasSendCode;
    public TextView mTvSendCodeAgain;
    public VerificationCodeView mVerificationCode;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public LoginView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    public void getData() {
        // Also runs from the resend button. The dialog opened here is closed by
        // getVerificationCodeSuccess or, through onRequestError, by the failure callback.
        dialogOn();
        mPresenter.sendVerificationCode(phone, null);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key "phone" must match the one PhoneLoginActivity puts into the intent.
            phone = intent.getStringExtra("phone");
            if (TextUtils.isEmpty(phone)) {
                CommonUtils.showToast(this, R.string.tip_params_error);
                finish();
            }
        }

        mIvBack = findViewById(R.id.iv_back);
        mTvHasSendCode = findViewById(R.id.tv_has_send_code);
        mVerificationCode = findViewById(R.id.verification_code);
        mTvSendCodeAgain = findViewById(R.id.send_code_again);
    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mTvSendCodeAgain.setOnClickListener(this);
        mVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                dialogOn();
                mPresenter.login(phone, mVerificationCode.getInputContent());
            }
        });

        // 初始化
        countDownTimer = new CountDownTimer(ONE_MINUTE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCodeAgain.setClickable(false);
                // Shows whole seconds left, using integer division. For example, 42,900 ms left
                // gives 42,900 / 1000 = 42. The button is set unclickable on every tick, so it
                // cannot resend until onFinish re-enables it.
                mTvSendCodeAgain.setText(String.format(CommonUtils.getString(R.string.tip_regain_verification_code), millisUntilFinished / COUNT_DOWN_INTERVAL));
                mTvSendCodeAgain.setTextColor(CommonUtils.getColor(R.color.color_orange_FF8A00));
                mTvSendCodeAgain.setBackground(CommonUtils.getDrawable(R.drawable.bg_stroke_orange_radius_100));
            }

            @Override
            public void onFinish() {
                // Once the sixty seconds run out, the button becomes clickable again and gets the
                // resend text and style.
                mTvSendCodeAgain.setClickable(true);
                mTvSendCodeAgain.setText(R.string.regain_verification_code);
                mTvSendCodeAgain.setTextColor(CommonUtils.getColor(R.color.color_orange_FF4F00));
                mTvSendCodeAgain.setBackground(CommonUtils.getDrawable(R.drawable.bg_stroke_orange_solid_white));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_code_again:
                getData();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops later ticks from updating views of a destroyed activity.
            countDownTimer.cancel();
        }
    }

    @Override
    public void getLoginSuccess(UserInfo result) {
        dialogOff();
        //保存登录信息
        UserInfoCache.saveUserInfo(result);

        // Runs after the new user info is saved to the cache.
        HttpClient.getInstance().reset();

        //更新IM信息
        NimUIKit.login(new LoginInfo(result.getImaccid(), result.getImToken()), new ImLoginCallback());
        //跳转页面
        if (!UserInfoCache.isInfoComplete()) {
            CommonUtils.startInfoSetup(this);
        } else if (CommonUtils.isEmpty(result.getLabels())) {
            CommonUtils.startSelectInterest(this);
        } else {
            CommonUtils.startMain(this);
        }
        finish();
    }

    @Override
    public void getLoginFailure(String errorMsg) {
        onRequestError(errorMsg);
    }

    @Override
    public void getVerificationCodeSuccess(String result) {
        dialogOff();
        mTvHasSendCode.setText(String.format(
                getString(R.string.tip_has_send_code), phone));
        mTvHasSendCode.setTextColor(CommonUtils.getColor(R.color.color_gray_222222));
        // Each successful send restarts the sixty-second countdown.
        countDownTimer.start();
    }

    @Override
    public void getVerificationCodeFailure(String errorMsg) {
        onRequestError(errorMsg);
    }

    private void onRequestError(String errorMsg) {
        dialogOff();
        // On an empty or null message, only the dialog is closed, and the label keeps its current
        // text.
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(this, errorMsg);
            mTvHasSendCode.setText(errorMsg);
            mTvHasSendCode.setTextColor(CommonUtils.getColor(R.color.color_red_FF3B30));
        }
    }
}
