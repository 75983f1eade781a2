/*
 * Sign-up step that asks for a gender and passes the profile on to SetBirthdayActivity. The radio
 * group records 1 for male, 2 for female and 0 when neither is checked. Next refuses 0 with a
 * prompt; otherwise it writes the number as text into the profile from the "data" extra and
 * forwards it. The page finishes when the event for the saved profile arrives.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.ui.pager.EventHolder;
import app.util.DeviceUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.others.EventType;
import com.umeng.analytics.MobclickAgent;

public class SetGenderActivity extends MvpBaseActivity<MvpView, Presenter> implements View.OnClickListener {

    public RadioGroup mRgGender;
    public RadioButton mRbFemale;
    public RadioButton mRbMale;
    /**
     * Stays 0 until a button is checked; only 1 and 2 let the user continue.
     */
    public int gender;
    public TextView mTvNext;
    public UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_gender;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo) intent.getSerializableExtra("data");
        }
        mRgGender = findViewById(R.id.rg_gender);
        mRbFemale = findViewById(R.id.rb_female);
        mRbMale = findViewById(R.id.rb_male);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        mRgGender.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_male:
                    gender = 1;
                    break;
                case R.id.rb_female:
                    gender = 2;
                    break;
                // A cleared group reports -1, which resets the value to 0.
                default:
                    gender = 0;
            }
        });
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // With no profile in the intent a blank one is started, so the flow can still go
                // on.
                if (userInfo == null) userInfo = new UserInfo();
                if (gender == 0) {
                    CommonUtils.showToast(this, R.string.set_gender);
                    return;
                }
                MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_nick");
                // The gender is stored as a string, so 2 becomes "2".
                userInfo.setGender(gender + "");
                Intent intent = new Intent(this, SetBirthdayActivity.class);
                intent.putExtra("data", userInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onEventBusListener(EventHolder event) {
        super.onEventBusListener(event);
        // Finishes once the profile is saved at the birthday step.
        if (event.event == EventType.MODIFY_PERSON_INFO) {
            finish();
        }
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }
}
