/*
 * Lets the user type a guild id and submit it. The right-hand title button reads the text field; a
 * non-empty value opens the dialog and is sent to a GuildSubmitPresenter through the contract's
 * updateNickname method. The outcome returns in submitSuccess or submitFailure, each of which
 * closes the dialog and shows the message.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.contract.NicknamePresenter;
import app.mvp.contract.NicknameView;
import app.presenter2.GuildSubmitPresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：家族id
 */
public class GuildIdActivity extends MvpBaseActivity<NicknameView, NicknamePresenter> implements NicknameView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRightButton;//提交按钮
    public EditText mEtGuildId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guild_id;
    }

    @Override
    public NicknamePresenter createPresenter() {
        return new GuildSubmitPresenter();
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mEtGuildId = findViewById(R.id.et_guild_id);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.guild_id);
        mIvBack.setOnClickListener(v -> finish());

        mTvRightButton.setText(R.string.retention);
        mTvRightButton.setOnClickListener(view -> {
            String guildId = mEtGuildId.getText().toString();

            // Only an empty field is blocked; text made only of spaces counts as non-empty and is
            // sent exactly as typed.
            if (TextUtils.isEmpty(guildId)) {
                CommonUtils.showToast(GuildIdActivity.this, R.string.please_enter_guild_id);
            } else {
                // The dialog opened here is closed only in submitSuccess or submitFailure, so the
                // presenter must call back one of them or it stays open.
                dialogOn();
                mPresenter.updateNickname(guildId);
            }
        });
    }

    @Override
    public NicknameView createView() {
        return this;
    }

    @Override
    public void submitSuccess(String msg) {
        // The screen stays open after a successful submit; the user leaves through the back arrow.
        dialogOff();
        CommonUtils.showToast(this, msg);

    }

    @Override
    public void submitFailure(String errorMsg) {
        dialogOff();
        CommonUtils.showToast(this, errorMsg);
    }
}
