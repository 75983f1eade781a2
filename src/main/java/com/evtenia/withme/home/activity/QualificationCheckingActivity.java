/*
 * Shows a waiting page for a skill passed in the Intent, titled with that skill's name, with a
 * back button and an underlined link to HelpActivity; it creates no presenter.
 */
package com.evtenia.withme.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.home.bean.SkillBean;

public class QualificationCheckingActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public TextView mTvTitle;
    public ImageView mIvBack;
    public TextView mTvUserHelp;

    public SkillBean skillBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qualification_checking;
    }

    @Override
    public void initView() {
        // The skill is read here so getData can build the title; a missing extra leaves it null.
        if (getIntent() != null) {
            skillBean = (SkillBean) getIntent().getSerializableExtra("data");
        }
        mIvBack = this.findViewById(R.id.dib_back);
        mTvTitle = this.findViewById(R.id.tv_title);
        mTvUserHelp = this.findViewById(R.id.tv_user_help);
    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setFlags replaces all of the paint's existing flags with the underline flag alone,
        // rather than adding underline to them.
        mTvUserHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvUserHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, HelpActivity.class));
                }
            }
        });
    }

    @Override
    public void getData() {
        // A missing skill or an empty name formats the title with an empty string instead of
        // failing.
        if (skillBean != null && !TextUtils.isEmpty(skillBean.getName())) {
            mTvTitle.setText(String.format(getString(R.string.title_skill_format), skillBean.getName()));
        } else {
            mTvTitle.setText(String.format(getString(R.string.title_skill_format), ""));
        }
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }
}
