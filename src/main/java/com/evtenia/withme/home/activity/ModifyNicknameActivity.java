/*
 * Lets the user edit their nickname. The current value comes in as the "data" intent extra and is
 * prefilled in the text field. The save button sends a UserInfo that holds only the new nickname
 * to the presenter's updateUserInfo. submitSuccess caches the returned profile and closes the
 * screen with RESULT_OK. submitFailure shows the message and keeps the screen open.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UserInfoCache;
import app.mvp.contract.UserInfoPresenter;
import app.mvp.contract.UserInfoView;
import app.presenter2.RealNameSubmitPresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends MvpBaseActivity<UserInfoView, UserInfoPresenter> implements UserInfoView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRightButton;
    public EditText mEtNickname;

    /**
     * Nickname from the launching intent; null when the extra is absent, in which case the field
     * starts blank.
     */
    public String defaultNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public UserInfoView createView() {
        return this;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new RealNameSubmitPresenter();
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_rightButton);
        mEtNickname = findViewById(R.id.et_nickname);
        if (getIntent() != null) {
            defaultNickname = getIntent().getStringExtra("data");
        }
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.title_modify_nickname);
        if (!TextUtils.isEmpty(defaultNickname)) {
            mEtNickname.setText(defaultNickname);
            // Moves the cursor after the prefilled text; for a five-character nickname it lands at
            // index 5.
            mEtNickname.setSelection(defaultNickname.length());
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNicknameActivity.this.finish();
            }
        });

        mTvRightButton.setText(R.string.save_button);
        mTvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = mEtNickname.getText().toString();

                // isEmpty only rejects null or zero length, so a nickname made of spaces is still
                // submitted.
                if (TextUtils.isEmpty(nickname)) {
                    CommonUtils.showToast(ModifyNicknameActivity.this, R.string.nickname_empty);
                    return;
                }

                // This progress dialog is closed by both submitSuccess and submitFailure,
                // whichever the presenter calls.
                dialogOn();

                UserInfo userInfo = new UserInfo();
                userInfo.setNickname(nickname);
                mPresenter.updateUserInfo(userInfo);
            }
        });

    }

    @Override
    public void submitSuccess(UserInfo userInfo) {
        dialogOff();
        // The cache must be updated before finishing, because the caller's onActivityResult
        // rereads UserInfoCache rather than any result data.
        UserInfoCache.saveUserInfo(userInfo);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void submitFailure(String msg) {
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

}
