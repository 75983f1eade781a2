/*
 * Searches users by keyword as the user types, lists the results, and lets the user open a profile
 * or follow someone. Each text change stores the text in keyWords and asks the presenter for the
 * page in pageNumber; the results go to the adapter. A follow that succeeds reruns the same
 * search, so the list is refreshed from the server. Following needs a login; without one a login
 * popup is toggled, and that popup is dismissed when the screen is destroyed.
 */
package com.evtenia.withme.home.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.CommonUtils;

import app.mvp.contract.SearchUserPresenter;
import app.mvp.contract.SearchUserView;
import app.popup.LoginPopupWindow;
import app.core.base.common.widget.SimpleTextWatcher;
import app.presenter2.SearchPresenter;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.home.adapter.SearchAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class SearchActivity extends MvpBaseActivity<SearchUserView, SearchUserPresenter> implements SearchUserView{
    public EditText mEtSearch;
    public ImageView mIvSearchCleanIcon;
    public TextView mTvSearchCancel;
    public SmartRefreshLayout mRefreshLayout;
    public ListView mListView;
    public SearchAdapter mAdapter;

    /**
     * Set to 1 in initView and set back to 1 only by the clear icon; no shown code advances it, so
     * every search asks for the same page.
     */
    public int pageNumber;
    public String keyWords; // 输入关键字
    public LoginPopupWindow noLoginPop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchUserPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public SearchUserView createView() {
        return this;
    }

    @Override
    public void initView() {
        pageNumber = 1;
        mAdapter = new SearchAdapter(this);
        noLoginPop = new LoginPopupWindow(mContext);
        mEtSearch = findViewById(R.id.mEtSearch);
        mIvSearchCleanIcon = findViewById(R.id.mIvSearchCleanIcon);
        mTvSearchCancel = findViewById(R.id.mTvSearchCancel);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mListView = findViewById(R.id.mListView);
    }

    @Override
    public void getData() {
    }

    @Override
    public void setView() {
        mTvSearchCancel.setOnClickListener(v -> finish());
        // Setting the text to empty fires afterTextChanged, which swaps the icons back and runs a
        // search with an empty keyword.
        mIvSearchCleanIcon.setOnClickListener(v -> {
            keyWords = "";
            pageNumber = 1;
            mEtSearch.setText(keyWords);
        });

        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                keyWords = editable.toString();
                if (TextUtils.isEmpty(keyWords)) {
                    mTvSearchCancel.setVisibility(View.VISIBLE);
                    mIvSearchCleanIcon.setVisibility(View.GONE);
                } else {
                    mTvSearchCancel.setVisibility(View.GONE);
                    mIvSearchCleanIcon.setVisibility(View.VISIBLE);
                }
                mPresenter.searchUsers(pageNumber, keyWords);
            }
        });

        mAdapter.listener = new SearchAdapter.OnClickListener() {
            @Override
            public void onClickItem(UserInfo info) {
                // 查看他人个人主页
                if (info != null && !TextUtils.isEmpty(info.getUid())) {
                    CommonUtils.openUserProfile(mContext, info.getUid());
                }
            }

            @Override
            public void onClickFocus(UserInfo info) {
                // 关注他人
                if (info != null) {
                    if (UserInfoCache.isLoggedIn()) {
                        if (!info.isFollow()) {
                            mPresenter.followSearchedUser(info.getUid());
                        }
                    } else {
                        noLoginPop.toggle(mListView);
                    }
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity is torn down, since it was created with this
        // activity's context.
        if (noLoginPop != null) {
            noLoginPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void getSearchDataSuccess(List<UserInfo> userInfos) {
        mAdapter.setItems(userInfos);
    }

    @Override
    public void getSearchDataFailure(String errorMsg) {

    }

    @Override
    public void onFollowSuccess(String successCode) {
        // 刷新页面数据
        mPresenter.searchUsers(pageNumber, keyWords);
    }

    @Override
    public void onFollowFailure(String errorCode) {

    }
}
