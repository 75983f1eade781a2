/*
 * onCreate runs a fixed sequence: it sets the layout from getLayoutId, creates the presenter and
 * gives it a weak reference to createView's result, registers with EventBus, then calls initView,
 * setView and getData in that order. The loading HUD lives in one field, so at most one is tracked
 * at a time. onDestroy undoes these steps: it dismisses the HUD, unregisters, and clears the
 * presenter's view reference, so presenter callbacks that arrive later find no view.
 */
package com.evtenia.withme.framework.basemvp;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.ui.mvp.PresenterHost;
import app.ui.pager.EventHolder;
import app.util.DialogUtils;

import com.evtenia.withme.framework.widgets.progress.KProgressHUD;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类: 布局, P层与V层的绑定, 加载对话框和EventBus事件
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends Presenter> extends FragmentActivity implements
                                                                                                PresenterHost<V, P> {
    /**
     * May be null: a screen without a presenter returns null from createPresenter.
     */
    public P mPresenter;
    public Context mContext;
    /**
     * 加载对话框
     */
    public KProgressHUD mLoadingHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Created after setContentView, so createPresenter and createView can use the inflated
        // layout; the view reference is attached before getData, which may start requests.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // A weak reference lets the view be collected even while a pending callback still
            // holds the presenter.
            mPresenter.viewRef = new WeakReference<>(createView());
        }
        // Registration works even when a subclass adds no handler, because this class always
        // declares onEventBusListener; EventBus rejects a class that has no @Subscribe methods.
        EventBus.getDefault().register(this);
        initView();
        setView();
        getData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void setView();

    public abstract void getData();

    /**
     * 显示加载对话框
     */
    public void dialogOn() {
        // Dismissing first stops a second call from leaving an earlier HUD on screen with no
        // reference left to close it.
        dialogOff();
        mLoadingHud = DialogUtils.showLoadingHud(this);
    }

    /**
     * 显示带文字的加载对话框
     */
    public void dialogOn(String message) {
        dialogOff();
        mLoadingHud = DialogUtils.showProgressHud(this, message, null, DialogUtils.dimAmount);
    }

    /**
     * 关闭加载对话框
     */
    public void dialogOff() {
        if (mLoadingHud != null) {
            mLoadingHud.dismiss();
            mLoadingHud = null;
        }
    }

    /**
     * 主线程接收EventBus事件, 子类覆写时先调用super
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventHolder event) {
    }

    @Override
    protected void onDestroy() {
        dialogOff();
        // Pairs with the register call in onCreate; without it, EventBus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null && mPresenter.viewRef != null) {
            // Clearing and then nulling the reference makes the presenter's view lookups come back
            // empty after destruction.
            mPresenter.viewRef.clear();
            mPresenter.viewRef = null;
        }
        super.onDestroy();
    }
}
