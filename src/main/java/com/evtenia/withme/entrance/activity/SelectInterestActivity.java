/*
 * Lets a user pick interests from two server-supplied lists, games and entertainments, shown as
 * two grids, and submits the codes of the picks. getData asks the presenter for both lists, and
 * getDataSuccess fills the grids and hides any section whose list is empty. Tapping a cell flips
 * that SkillBean's selected flag. updateSelectedResult then rebuilds selectedSkills and enables
 * confirm only while something is picked. Confirm joins the selected codes with commas into a
 * UserInfo for the presenter, and on success the returned profile is cached and the main screen
 * opens.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.SkillAdapter;
import app.contract.SkillSubmitPresenter;
import app.contract.SkillSubmitView;
import app.presenter.SkillSubmitPresenterImpl;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomGridView;
import com.evtenia.withme.home.bean.SkillBean;
import com.evtenia.withme.home.bean.SkillListResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestActivity extends MvpBaseActivity<SkillSubmitView, SkillSubmitPresenter> implements View.OnClickListener, SkillSubmitView {

    public ImageView mIvBack;
    public TextView mTvEntertainments;
    public CustomGridView mGvEntertainments;
    public TextView mTvGames;
    public CustomGridView mGvGames;
    public List<SkillBean> entertainments;
    public List<SkillBean> games;
    public SkillAdapter mEntertainmentsAdapter;
    public SkillAdapter mGamesAdapter;
    public TextView mTvConfirm;


    /**
     * Rebuilt on every toggle and load. It holds the selected games first, then the selected
     * entertainments, in list order rather than click order.
     */
    public List<SkillBean> selectedSkills;
    /**
     * Request code for a screen started for result; a RESULT_OK return carrying it reloads both
     * lists.
     */
    public static final int REQUEST_CODE_UPDATE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_interest;
    }

    @Override
    public void initView() {
        mGamesAdapter = new SkillAdapter(this);
        mEntertainmentsAdapter = new SkillAdapter(this);

        mIvBack = findViewById(R.id.iv_back);
        mTvEntertainments = findViewById(R.id.tv_entertainments);
        mGvEntertainments = findViewById(R.id.gv_entertainments);
        mTvGames = findViewById(R.id.tv_games);
        mGvGames = findViewById(R.id.gv_games);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void getData() {
        // Loading starts here, and results come back through getDataSuccess or getDataFailure.
        mPresenter.loadSkillTypes();
    }

    @Override
    public void getDataSuccess(SkillListResponse response) {
        // The dialog closes before the null check so it also ends on a null response, which leaves
        // the previous lists, grids and selection untouched.
        dialogOff();
        if (response != null) {
            entertainments = response.getEntertainments();
            games = response.getGames();
            // A null or empty list hides both its heading and its grid, while a non-empty one
            // shows them again, which matters on a reload after a list was hidden.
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
            // The selection and the confirm button follow the reloaded lists.
            updateSelectedResult();
        }
    }

    @Override
    public void getDataFailure(String error) {
        dialogOff();
        CommonUtils.showToast(this, error);
    }

    @Override
    public void setView() {

        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Taps before the list has loaded, or at a position past its end, are ignored so that get
        // never throws.
        mGvGames.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isEmpty(games) || games.size() <= position) {
                return;
            }
            SkillBean skillBean = games.get(position);
            // The flag lives on the bean itself, so it lasts until a reload replaces the list; the
            // adapter is then told to redraw and the selection is recomputed.
            skillBean.setSelected(!skillBean.isSelected());
            mGamesAdapter.notifyDataSetChanged();
            updateSelectedResult();
        });
        // Same toggle logic for the entertainment grid, acting on entertainments and its own
        // adapter.
        mGvEntertainments.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isEmpty(entertainments) || entertainments.size() <= position) {
                return;
            }
            SkillBean skillBean = entertainments.get(position);
            skillBean.setSelected(!skillBean.isSelected());
            mEntertainmentsAdapter.notifyDataSetChanged();
            updateSelectedResult();
        });
        mGvEntertainments.setAdapter(mEntertainmentsAdapter);
        mGvGames.setAdapter(mGamesAdapter);
    }

    private void updateSelectedResult() {
        // The list is created once and then cleared, so the same instance stays in selectedSkills
        // across calls.
        if (selectedSkills == null) {
            selectedSkills = new ArrayList<>();
        } else {
            selectedSkills.clear();
        }
        // Null beans are skipped, and a null or empty list adds nothing.
        if (!CommonUtils.isEmpty(games)) {
            for (SkillBean skillBean : games) {
                if (skillBean != null && skillBean.isSelected()) selectedSkills.add(skillBean);
            }
        }
        if (!CommonUtils.isEmpty(entertainments)) {
            for (SkillBean skillBean : entertainments) {
                if (skillBean != null && skillBean.isSelected()) selectedSkills.add(skillBean);
            }
        }
        // Confirm is enabled exactly when at least one bean in either list is selected.
        if (selectedSkills.size() > 0) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE:
                    // The reload runs getDataSuccess again, which replaces both lists, so earlier
                    // toggles are kept only if the new beans come back selected.
                    mPresenter.loadSkillTypes();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back goes to the main screen instead of the previous page, then closes this one.
                CommonUtils.startMain(mContext);
                finish();
                break;
            case R.id.tv_confirm:
                // Nothing is sent while nothing is selected, which adds a check on top of the
                // disabled button.
                if (!CommonUtils.isEmpty(selectedSkills)) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_favorite");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Codes are joined with commas and no trailing comma: selected codes g1, g2
                    // and e1 give "g1,g2,e1", with games before entertainments.
                    for (int i = 0; i < selectedSkills.size(); i++) {
                        SkillBean skillBean = selectedSkills.get(i);
                        if (i != (selectedSkills.size() - 1)) {
                            stringBuilder.append(skillBean.getCode()).append(",");
                        } else {
                            stringBuilder.append(skillBean.getCode());
                        }
                    }
                    // A fresh UserInfo carries only the joined codes; the profile cached
                    // afterwards is the one the presenter returns.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setCode(stringBuilder.toString());
                    mPresenter.submitUserInfo(userInfo);
                }
                break;
        }
    }

    @Override
    public void submitSuccess(UserInfo userInfo) {
        dialogOff();
        // The returned profile replaces the cached one before the main screen opens and this page
        // closes.
        UserInfoCache.saveUserInfo(userInfo);
        CommonUtils.startMain(mContext);
        finish();
    }

    @Override
    public void submitFailure(String message) {
        dialogOff();
        CommonUtils.showToast(mContext, message);
    }

    @Override
    public SkillSubmitPresenter createPresenter() {
        return new SkillSubmitPresenterImpl();
    }

    @Override
    public SkillSubmitView createView() {
        return this;
    }
}
