package com.evtenia.withme.wxapi;

import a.h.k.j;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.pager.a_2;
import b.k.a.a.f.b_2;
import b.k.a.a.f.c_2;
import b.k.a.a.f.d_2;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.others.EventType;

public class WXPayEntryActivity extends Activity implements d_2 {
    public static final String TAG = "WXPayEntryActivity";

    public c_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = j.a(this, "YOUR_WECHAT_APP_ID", true);
        ((b_2) api).a(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((b_2) api).a(intent,this);
    }

    @Override
    public void onReq(b.k.a.a.b.a_2 baseReq) {

    }

    @Override
    public void onResp(b.k.a.a.b.b_2 baseResp) {
        // 5：微信支付的结果
        if (baseResp.a() == 5) {
            switch (baseResp.a) {
                case 0:
                    g.b.a.c_2.b().a(new a_2(EventType.PAY_SUCCESS));
                    break;
                case -1:
                    g.b.a.c_2.b().a(new a_2(EventType.PAY_FAILURE));
                    break;
                case -2:
                    g.b.a.c_2.b().a(new a_2(EventType.PAY_CANCEL));
                    break;

            }
            finish();
        }
    }
}
