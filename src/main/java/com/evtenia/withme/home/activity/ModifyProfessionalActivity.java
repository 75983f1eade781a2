/*
 * Two-level profession picker. getData opens a progress dialog and asks the presenter for the
 * category list. getDataSuccess puts that list in the left list view and fills the right list with
 * the first category's getNode children. Tapping a left row marks it selected and swaps the right
 * list to that category's children. Tapping a right row submits a UserInfo holding only that
 * child's name through submitProfile. submitSuccess caches the returned profile and finishes with
 * RESULT_OK so the caller reloads from the cache.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UserInfoCache;
import app.home.adapter.ProfessionalAdapter;
import app.home.adapter.ProfessionalSelectAdapter;
import app.mvp.contract.ProfessionalPresenter;
import app.mvp.contract.ProfessionalView;
import app.presenter2.ProfilePresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomListView;
import com.evtenia.withme.home.bean.ProfessionalBean;

import java.util.List;

/**
 * 选择职业
 */
public class ModifyProfessionalActivity extends MvpBaseActivity<ProfessionalView, ProfessionalPresenter> implements ProfessionalView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public CustomListView mLvFather;
    public CustomListView mLvChildren;

    /**
     * Its selectedPosition is set on every left tap before notifyDataSetChanged, so the list
     * redraws with the new choice.
     */
    public ProfessionalSelectAdapter leftAdapter;
    public ProfessionalAdapter rightAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_professional;
    }

    @Override
    public ProfessionalView createView() {
        return this;
    }

    @Override
    public ProfessionalPresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void getData() {
        // Closed by getDataSuccess or getDataFailure.
        dialogOn();
        mPresenter.loadProfessionals();
    }

    @Override
    public void initView() {
        leftAdapter = new ProfessionalSelectAdapter(this);
        rightAdapter = new ProfessionalAdapter(this);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvFather = findViewById(R.id.lv_father);
        mLvChildren = findViewById(R.id.lv_children);
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.title_professional);
        mLvFather.setAdapter(leftAdapter);
        mLvChildren.setAdapter(rightAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLvFather.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (leftAdapter != null) {
                    List<ProfessionalBean> items = leftAdapter.items;
                    // The null check covers taps before any categories have loaded; position comes
                    // from the list view bound to this same adapter.
                    ProfessionalBean professionalBean = items == null ? null : items.get(position);
                    if (professionalBean != null) {

                        leftAdapter.selectedPosition = position;
                        leftAdapter.notifyDataSetChanged();

                        // Replaces the right list's contents with the tapped category's children,
                        // so a child tap always refers to the current category.
                        rightAdapter.setItems(professionalBean.getNode());
                    }
                }
            }
        });

        mLvChildren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ProfessionalBean> items = rightAdapter.items;
                // Same guard as the left list, applied to the children currently shown.
                ProfessionalBean professionalBean = items == null ? null : items.get(position);
                if (professionalBean != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setProfession(professionalBean.getName());

                    // Closed by submitSuccess or submitFailure.
                    dialogOn();

                    mPresenter.submitProfile(userInfo);
                }
            }
        });
    }

    @Override
    public void getDataSuccess(List<ProfessionalBean> result) {
        dialogOff();
        // For a null or empty result the dialog is still closed, but both lists keep their
        // previous contents.
        if (!CommonUtils.isEmpty(result)) {
            leftAdapter.setItems(result);
            // The first category's children are shown at start without changing the left adapter's
            // selectedPosition.
            ProfessionalBean professionalBean = result.get(0);
            if (professionalBean != null) {
                rightAdapter.setItems(professionalBean.getNode());
            }
        }
    }

    @Override
    public void getDataFailure(String msg) {
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void submitSuccess(UserInfo userInfo) {
        dialogOff();
        // Cached before finishing, because ModifyPersonInfoActivity refreshes from UserInfoCache
        // when it receives RESULT_OK.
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
