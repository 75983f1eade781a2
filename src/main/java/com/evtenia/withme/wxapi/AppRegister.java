/*
 * Broadcast receiver that, on each broadcast delivered to it, creates a WeChat API object without
 * an app id and then registers the app id with WeChat.
 */
package com.evtenia.withme.wxapi;

import app.common.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI wxApi = CommonUtils.createWxApi(context, null, false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

}
