/*
 * Loads the user's skill list, lets it be edited in an expandable list and submits it. getData
 * asks the presenter for the list, and the result is copied into skillBeans, the instance the
 * adapter was built with, before every group is opened. Save hands that same list back to the
 * presenter, and success shows the returned message and closes the page. mockData builds a fixed
 * sample list in the same shape.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.SkillPresenter;
import app.contract.SkillView;
import app.presenter.SkillPresenterImpl;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.adapter.SkillSettingAdapter;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.SkillBean;

import java.util.ArrayList;
import java.util.List;

public class SkillSettingsActivity extends MvpBaseActivity<SkillView, SkillPresenter> implements SkillView, View.OnClickListener {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvRightButton;
    public ExpandableListView mElvSkills;
    public SkillSettingAdapter mAdapter;
    /**
     * Handed to SkillSettingAdapter at construction, so the list is refilled in place rather than
     * replaced.
     */
    public List<SkillBean> skillBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_setting;
    }

    @Override
    public void initView() {
        skillBeans = new ArrayList<>();
        mAdapter = new SkillSettingAdapter(this, skillBeans);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mElvSkills = findViewById(R.id.elv_skills);
    }

    @Override
    public void getData() {
        mPresenter.loadSkills();
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.add_skill_title);
        mTvRightButton.setText(R.string.save);
        mIvBack.setOnClickListener(this);
        mTvRightButton.setOnClickListener(this);
        mElvSkills.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_button:
                // The list is submitted as it stands, including any changes made to its beans
                // through the adapter.
                mPresenter.submitSkills(skillBeans);
                break;
        }
    }

    @Override
    public void getSkillListSuccess(List<SkillBean> skillList) {
        if (!CommonUtils.isEmpty(skillList)) {
            // The list is refilled in place, which keeps the instance that was handed to the
            // adapter.
            skillBeans.clear();
            skillBeans.addAll(skillList);
            mAdapter.notifyDataSetChanged();
            // Each group is expanded after the data change, so every skill shows its children at
            // once.
            for (int i = 0; i < skillBeans.size(); i++) {
                mElvSkills.expandGroup(i);
            }
        } else {
            // A null or empty result hides Save and leaves any earlier list in place.
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSkillListFailure(String error) {
        // On failure the list stays as it was.
        CommonUtils.showToast(mContext, error);
    }

    @Override
    public void onSubmitSuccess(String success) {
        CommonUtils.showToast(mContext, success);
        finish();
    }

    @Override
    public void onSubmitFailure(String error) {
        CommonUtils.showToast(mContext, error);
    }

    @Override
    public SkillPresenter createPresenter() {
        return new SkillPresenterImpl();
    }

    @Override
    public SkillView createView() {
        return this;
    }


    /**
     * Returns two sample skills, the first with show set and the second without. Each has two
     * invitation ways priced 6, each offering 6, 8, 12 and 16.
     */
    private List<SkillBean> mockData() {
        List<SkillBean> skillBeans = new ArrayList<>();
        SkillBean skillBean = new SkillBean();
        skillBean.setName("暖心树洞");
        skillBean.setShow(true);
        List<InvitationWayBean> invitationWayBeans = new ArrayList<>();
        InvitationWayBean invitationWayBean = new InvitationWayBean();
        invitationWayBean.setPrice(6);
        invitationWayBean.setName("语音连麦");
        List<Float> prices = new ArrayList<>();
        prices.add(6f);
        prices.add(8f);
        prices.add(12f);
        prices.add(16f);
        invitationWayBean.setPrices(prices);
        invitationWayBean.setPrice(6);
        invitationWayBeans.add(invitationWayBean);

        InvitationWayBean invitationWayBean2 = new InvitationWayBean();
        invitationWayBean2.setPrice(6);
        invitationWayBean2.setName("图文聊天");
        List<Float> prices2 = new ArrayList<>();
        prices2.add(6f);
        prices2.add(8f);
        prices2.add(12f);
        prices2.add(16f);
        invitationWayBean2.setPrices(prices);
        invitationWayBean2.setPrice(6);
        invitationWayBeans.add(invitationWayBean2);
        skillBean.setTypes(invitationWayBeans);
        skillBeans.add(skillBean);

        SkillBean skillBean2 = new SkillBean();
        skillBean2.setName("王者荣耀");
        skillBean2.setShow(false);
        List<InvitationWayBean> invitationWayBeans2 = new ArrayList<>();
        InvitationWayBean invitationWayBean4 = new InvitationWayBean();
        invitationWayBean4.setPrice(6);
        invitationWayBean4.setName("语音连麦");
        List<Float> prices3 = new ArrayList<>();
        prices3.add(6f);
        prices3.add(8f);
        prices3.add(12f);
        prices3.add(16f);
        invitationWayBean4.setPrices(prices);
        invitationWayBean4.setPrice(6);
        invitationWayBeans2.add(invitationWayBean4);

        InvitationWayBean invitationWayBean5 = new InvitationWayBean();
        invitationWayBean5.setPrice(6);
        invitationWayBean5.setName("图文聊天");
        List<Float> prices4 = new ArrayList<>();
        prices4.add(6f);
        prices4.add(8f);
        prices4.add(12f);
        prices4.add(16f);
        invitationWayBean5.setPrices(prices);
        invitationWayBean5.setPrice(6);
        invitationWayBeans2.add(invitationWayBean5);
        skillBean2.setTypes(invitationWayBeans2);
        skillBeans.add(skillBean2);
        return skillBeans;
    }
}
