/*
 * Collects one line of text and submits it through the presenter, showing a loading dialog while
 * the request runs. A live counter under the field shows the current length. submitSuccess and
 * submitFailure both close the dialog. Success shows the message and closes the screen, while
 * failure shows the message and keeps the input for another try.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.base.common.widget.SimpleTextWatcher;
import app.mvp.contract.FeedbackPresenter;
import app.mvp.contract.FeedbackView;
import app.presenter2.RealNameAuthPresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * Description:红人认证
 */
public class RedCertificationActivity extends MvpBaseActivity<FeedbackView, FeedbackPresenter>
        implements FeedbackView {

    public ImageView mIvBack;
    public TextView mTvTitle;

    public EditText mEtInputPhone;
    public TextView mTvSubmit;
    public TextView mTvNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_cer;
    }

    @Override
    public void initView() {
        mIvBack = this.findViewById(R.id.dib_back);
        mTvTitle = this.findViewById(R.id.tv_title);
        mEtInputPhone = this.findViewById(R.id.et_input_phone);
        mTvSubmit = this.findViewById(R.id.tv_submit);
        mTvNumber = this.findViewById(R.id.tv_number);
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.title_red_certification);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mContent = mEtInputPhone.getText().toString();
                // Only a truly empty field is rejected; text made only of spaces counts as content
                // and is submitted.
                if (TextUtils.isEmpty(mContent)) {
                    CommonUtils.showToast(RedCertificationActivity.this, R.string.red_input_empty);
                    return;
                }
                // The dialog opened here is closed only in submitSuccess or submitFailure.
                dialogOn();
                mPresenter.submitFeedback(mContent);
            }
        });

        mEtInputPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // An empty field shows the empty-counter text; otherwise the length is formatted
                // in, e.g. "abc" puts "3" into red_counter_format.
                if (TextUtils.isEmpty(text)) {
                    RedCertificationActivity.this.mTvNumber.setText(R.string.red_counter_empty);
                } else {
                    RedCertificationActivity.this.mTvNumber.setText(String.format(
                            RedCertificationActivity.this.getString(R.string.red_counter_format),
                            text.length() + ""));
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public FeedbackPresenter createPresenter() {
        // The presenter is a RealNameAuthPresenter, used here only through the FeedbackPresenter
        // contract.
        return new RealNameAuthPresenter();
    }

    @Override
    public FeedbackView createView() {
        return this;
    }

    @Override
    public void submitSuccess(String successMsg) {
        dialogOff();
        CommonUtils.showToast(this, successMsg);
        finish();
    }

    @Override
    public void submitFailure(String errorMsg) {
        // The screen stays open on failure so the entered text can be submitted again.
        dialogOff();
        CommonUtils.showToast(this, errorMsg);
    }
}
