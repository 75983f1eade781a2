/*
 * Lets the user type a game ID and hands it back to the caller as an activity result. setView
 * wires the back arrow to close with no result, and the right-hand confirm button to return the
 * field's text under the "data" extra with RESULT_OK. There is no presenter and no input check.
 */
package com.evtenia.withme.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class AddGameIdActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRightButton;
    public EditText mEtGameId;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mEtGameId = findViewById(R.id.et_game_id);
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.game_id);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller the Android default,
                // RESULT_CANCELED, with no data.
                finish();
            }
        });

        mTvRightButton.setText(R.string.confirm);
        mTvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is returned as typed, so an empty field still yields RESULT_OK with an
                // empty string.
                Intent intent = new Intent();
                intent.putExtra("data", mEtGameId.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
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
        return R.layout.activity_home_add_game_id;
    }
}
