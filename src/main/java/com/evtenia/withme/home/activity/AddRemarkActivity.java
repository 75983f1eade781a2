/*
 * Edits a remark. It prefills the text field from the caller's "data" extra and, on confirm,
 * returns the new text under the same key with RESULT_OK. initView reads the extra and setView
 * uses it, so initView must run first. Back closes without a result.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.app.Activity;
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

public class AddRemarkActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRightButton;
    public EditText mEtRemark;

    public String defaultValue;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mEtRemark = findViewById(R.id.et_remark);

        if (getIntent() != null) {
            // getStringExtra yields null when the caller passed no "data" extra; the isEmpty check
            // in setView covers that case as well as an empty string.
            defaultValue = getIntent().getStringExtra("data");
        }
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.remark);

        if (!TextUtils.isEmpty(defaultValue)) {
            mEtRemark.setText(defaultValue);
            // Puts the cursor after the prefilled text, so for a 5-character remark it sits at
            // index 5 and typing appends rather than inserting at the start.
            mEtRemark.setSelection(defaultValue.length());
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvRightButton.setText(R.string.confirm);
        mTvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = mEtRemark.getText().toString();
                // An empty remark is refused with a toast and the screen stays open, so the caller
                // never receives an empty string from this path.
                if (TextUtils.isEmpty(remark)) {
                    CommonUtils.showToast(AddRemarkActivity.this, R.string.please_input_remark);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", remark);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_add_remark;
    }
}
