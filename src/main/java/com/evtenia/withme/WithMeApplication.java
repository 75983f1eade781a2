/*
 * Runs once per process before any activity is created. Device utilities come first, then NIM,
 * PushManager push, and the default refresh header and footer. WeChat registration runs last, by
 * calling the AppRegister receiver's onReceive directly with an empty Intent, so that receiver
 * cannot rely on any action or extras.
 */
package com.evtenia.withme;

import android.app.Application;
import android.content.Intent;

import app.gallery.NimInitializer;
import app.util.DeviceUtils;

import com.evtenia.withme.framework.push.WithMeIntentService;
import com.evtenia.withme.framework.push.WithMePushService;
import com.evtenia.withme.wxapi.AppRegister;
import com.igexin.sdk.PushManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 进程启动时初始化设备工具, 云信IM, 个推推送和微信注册
 */
public class WithMeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // PrefsStore and every DeviceUtils call need the application context first.
        DeviceUtils.init(this);
        new NimInitializer().init(this);
        PushManager.getInstance().initialize(this, WithMePushService.class);
        // The intent service is registered on the same PushManager instance, after initialize.
        PushManager.getInstance().registerPushIntentService(this, WithMeIntentService.class);
        // 下拉刷新和上拉加载的头尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Both creators are static defaults, so setting them here covers every SmartRefreshLayout
        // created later in the process, unless a layout sets its own.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        // 将该app注册到微信, as AppRegister does when WeChat asks
        new AppRegister().onReceive(this, new Intent());
    }
}
