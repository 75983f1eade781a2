/*
 * First step of phone sign-in: the user types a number, and the next button checks that it has 11
 * characters starting with "1". A number that passes is sent under the "phone" extra to
 * InputVerificationCodeActivity, and one that fails shows a toast. The screen uses no presenter,
 * since createPresenter and createView both return null.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class PhoneLoginActivity extends MvpBaseActivity<MvpView, Presenter> implements View.OnClickListener {

    //ui
    public ImageView mIvBack;
    public EditText mEtInputPhone;
    public ImageView mIvClear;
    public TextView mTvNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mEtInputPhone = findViewById(R.id.et_input_phone);
        mIvClear = findViewById(R.id.iv_clear);
        mTvNext = findViewById(R.id.tv_next);


    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                mEtInputPhone.setText("");
                break;
            case R.id.tv_next:
                String phone = mEtInputPhone.getText().toString();
                // For example, "1" followed by ten more characters passes, while a 10-character
                // entry or one starting with "2" fails.
                boolean isPhone = !TextUtils.isEmpty(phone) && phone.startsWith("1") && phone.length() == 11;
                if (isPhone) {
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(this, InputVerificationCodeActivity.class);
                        // The key "phone" must match the one InputVerificationCodeActivity reads.
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }
                } else {
                    CommonUtils.showToast(this, R.string.tip_input_illegal_phone);
                }

                break;
        }

    }


    @Override
    public Presenter createPresenter() {
        // There is no presenter, so nothing here may use mPresenter.
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }
}
