/*
 * Loads the user's skills through SkillTypePresenter and shows them in three grids, for
 * entertainments, games and qualifications already held. getData asks the presenter for the list.
 * getDataSuccess fills each grid's adapter, or hides its header and grid when that list is empty,
 * and getDataFailure shows the message. Tapping a skill opens either its detail or the apply flow.
 * A successful apply returns RESULT_OK under REQUEST_CODE_UPDATE, which triggers a new load, and
 * the adapters built in initView must exist before getDataSuccess writes into them.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.mvp.contract.SkillListPresenter;
import app.mvp.contract.SkillListView;
import app.home.adapter.SkillSelectAdapter;
import app.presenter2.SkillTypePresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomGridView;
import com.evtenia.withme.home.bean.SkillBean;
import com.evtenia.withme.home.bean.SkillListResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 申请资质
 */
public class ApplyQualificationActivity extends MvpBaseActivity<SkillListView, SkillListPresenter> implements View.OnClickListener, SkillListView {

    /**
     * Request code for the apply flow; onActivityResult reloads the list only for this code, and
     * only on RESULT_OK.
     */
    public static final int REQUEST_CODE_UPDATE = 1;

    public ImageView mIvBack;

    public TextView mTvTitle;
    public TextView mTvEntertainments;
    public CustomGridView mGvEntertainments;
    public TextView mTvGames;
    public CustomGridView mGvGames;
    public TextView mTvHasQualification;
    public CustomGridView mGvHasQualification;
    public SkillSelectAdapter mGamesAdapter;
    public SkillSelectAdapter mEntertainmentsAdapter;
    public SkillSelectAdapter mHasQualificationAdapter;

    @Override
    public void initView() {
        // init adapter
        mGamesAdapter = new SkillSelectAdapter(this);
        // setView attaches these adapters and getDataSuccess calls setItems on them, so they are
        // built here before either runs.
        mEntertainmentsAdapter = new SkillSelectAdapter(this);
        mHasQualificationAdapter = new SkillSelectAdapter(this);

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvEntertainments = findViewById(R.id.tv_entertainments);
        mGvEntertainments = findViewById(R.id.gv_entertainments);
        mTvGames = findViewById(R.id.tv_games);
        mGvGames = findViewById(R.id.gv_games);
        mTvHasQualification = findViewById(R.id.tv_has_qualification);
        mGvHasQualification = findViewById(R.id.gv_has_qualification);
    }

    @Override
    public void getData() {
        // Starts the load; the outcome comes back through getDataSuccess or getDataFailure on this
        // activity, which createView returns as the view.
        mPresenter.loadSkillList();
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.apply_qualification);
        mIvBack.setOnClickListener(this);

        // A skill still waiting for review opens its detail. Any other status opens the apply flow
        // with REQUEST_CODE_UPDATE, so a completed apply refreshes the grids. The other two grids
        // follow the same rule.
        mGvGames.setOnItemClickListener((parent, view, position, id) -> {
            if (mGamesAdapter != null) {
                List<SkillBean> items = mGamesAdapter.items;
                // The position comes from the tapped grid cell, so it indexes the same list this
                // adapter displays.
                SkillBean skillBean = items == null ? null : items.get(position);
                if (skillBean.getCheckStatus() == SkillBean.STATUS_WAIT_CHECKED) {
                    CommonUtils.openSkillDetail(ApplyQualificationActivity.this, skillBean);
                } else {
                    // Only the games grid records an analytics event before opening the apply
                    // flow; the other two grids open it without one.
                    MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar_certification_skill");
                    CommonUtils.openSkillApply(ApplyQualificationActivity.this, skillBean, REQUEST_CODE_UPDATE);
                }
            }
        });

        mGvEntertainments.setOnItemClickListener((parent, view, position, id) -> {
            if (mEntertainmentsAdapter != null) {
                List<SkillBean> items = mEntertainmentsAdapter.items;
                SkillBean skillBean = items == null ? null : items.get(position);
                if (skillBean.getCheckStatus() == SkillBean.STATUS_WAIT_CHECKED) {
                    CommonUtils.openSkillDetail(ApplyQualificationActivity.this, skillBean);
                } else {
                    CommonUtils.openSkillApply(ApplyQualificationActivity.this, skillBean, REQUEST_CODE_UPDATE);
                }
            }
        });

        mGvHasQualification.setOnItemClickListener((parent, view, position, id) -> {
            if (mHasQualificationAdapter != null) {
                List<SkillBean> items = mHasQualificationAdapter.items;
                SkillBean skillBean = items == null ? null : items.get(position);
                if (skillBean.getCheckStatus() == SkillBean.STATUS_WAIT_CHECKED) {
                    CommonUtils.openSkillDetail(ApplyQualificationActivity.this, skillBean);
                } else {
                    CommonUtils.openSkillApply(ApplyQualificationActivity.this, skillBean, REQUEST_CODE_UPDATE);
                }
            }
        });

        mGvEntertainments.setAdapter(mEntertainmentsAdapter);
        mGvGames.setAdapter(mGamesAdapter);
        mGvHasQualification.setAdapter(mHasQualificationAdapter);
    }

    @Override
    public SkillListPresenter createPresenter() {
        return new SkillTypePresenter();
    }

    @Override
    public SkillListView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_apply_qualification;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns without RESULT_OK ends here, leaving the grids as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_UPDATE:
                mPresenter.loadSkillList();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void getDataSuccess(SkillListResponse response) {
        // dialogOff is called on both the success and the failure path, so the request ends the
        // same way for the dialog either way.
        dialogOff();
        // A null response changes nothing on screen.
        if (response != null) {
            List<SkillBean> entertainments = response.getEntertainments();
            List<SkillBean> games = response.getGames();
            List<SkillBean> hasSkills = response.getHasSkills();
            // Each of the three sections follows the same rule: an empty list hides its header and
            // grid, and a non-empty one shows both and replaces the adapter's items. A hidden
            // section's adapter keeps whatever items it held from an earlier load.
            if (CommonUtils.isEmpty(entertainments)) {
                mTvEntertainments.setVisibility(View.GONE);
                mGvEntertainments.setVisibility(View.GONE);
            } else {
                mTvEntertainments.setVisibility(View.VISIBLE);
                mGvEntertainments.setVisibility(View.VISIBLE);

                mEntertainmentsAdapter.setItems(entertainments);
            }

            if (CommonUtils.isEmpty(games)) {
                mTvGames.setVisibility(View.GONE);
                mGvGames.setVisibility(View.GONE);
            } else {
                mTvGames.setVisibility(View.VISIBLE);
                mGvGames.setVisibility(View.VISIBLE);

                mGamesAdapter.setItems(games);
            }

            if (CommonUtils.isEmpty(hasSkills)) {
                mTvHasQualification.setVisibility(View.GONE);
                mGvHasQualification.setVisibility(View.GONE);
            } else {
                mTvHasQualification.setVisibility(View.VISIBLE);
                mGvHasQualification.setVisibility(View.VISIBLE);

                mHasQualificationAdapter.setItems(hasSkills);
            }
        }
    }

    @Override
    public void getDataFailure(String msg) {
        dialogOff();

        // The presenter's message is shown as given, with no fallback text.
        CommonUtils.showToast(ApplyQualificationActivity.this, msg);
    }
}
