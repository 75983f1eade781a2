/*
 * Shows the splash layout with the status bar hidden, starts the presenter's initialization, and
 * after two seconds opens the next screen based on cached login state, then finishes. The delayed
 * routing and initialize() run side by side: the route reads only UserInfoCache and never waits on
 * the presenter's callbacks, which are empty here.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.os.Handler;

import app.contract.StartupPresenter;
import app.contract.StartupView;
import app.presenter.StartupPresenterImpl;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

public class SplashActivity extends MvpBaseActivity<StartupView, StartupPresenter> implements StartupView {
    @Override
    public int getLayoutId() {
        // Runs as a side effect of supplying the layout id, so the status bar is hidden whenever
        // the layout is requested.
        CommonUtils.hideStatusBar(this);
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    public void getInitialDataSuccess() {

    }

    public void getInitialDataFailure(String msg) {

    }

    public Handler mHandler;

    @Override
    public void setView() {

    }

    @Override
    public StartupPresenter createPresenter() {
        return new StartupPresenterImpl();
    }

    @Override
    public StartupView createView() {
        return this;
    }

    @Override
    public void getData() {
        //等待两秒
        mHandler = new Handler();
        // Logged in with incomplete info goes to info setup; logged in with complete info, or not
        // logged in, goes to main. finish() then takes the splash off the back stack.
        mHandler.postDelayed(() -> {
            //如果已登录但未完善信息
            if (UserInfoCache.isLoggedIn()) {
                if (!UserInfoCache.isInfoComplete()) {
                    CommonUtils.startInfoSetup(this);
                } else {
                    CommonUtils.startMain(this);
                }
            } else {
                CommonUtils.startMain(this);
            }
            finish();
        }, 2000);
        // Called at once, not after the delay, so initialization overlaps the two-second wait.
        mPresenter.initialize();
    }

    /**
     * A splash left within the two seconds opens no next screen.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
