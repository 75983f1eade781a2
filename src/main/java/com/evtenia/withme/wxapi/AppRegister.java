package com.evtenia.withme.wxapi;

import a.h.k.j;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import b.k.a.a.f.b_2;
import b.k.a.a.f.c_2;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        c_2 wxApi = j.a(context, (String) null, false);
        ((b_2) wxApi).a("YOUR_WECHAT_APP_ID");
    }

}
