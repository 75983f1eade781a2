/*
 * Shows the pay_result layout while WeChat hands a payment answer in through handleIntent, then
 * turns that answer into an EventBus event. In onResp only type 5 responses are handled: errCode
 * 0, -1 and -2 post PAY_SUCCESS, PAY_FAILURE and PAY_CANCEL, and then the activity finishes.
 */
package com.evtenia.withme.wxapi;

import app.common.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.pager.EventHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.others.EventType;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXPayEntryActivity";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = CommonUtils.createWxApi(this, "YOUR_WECHAT_APP_ID", true);
        ((IWXAPI) api).handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest WeChat intent instead of the one that
        // created the activity.
        setIntent(intent);
        ((IWXAPI) api).handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5：微信支付的结果
        if (baseResp.getType() == 5) {
            // Any other errCode posts no event but still reaches finish, so subscribers hear
            // nothing about that outcome.
            switch (baseResp.errCode) {
                case 0:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventHolder(EventType.PAY_SUCCESS));
                    break;
                case -1:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventHolder(EventType.PAY_FAILURE));
                    break;
                case -2:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventHolder(EventType.PAY_CANCEL));
                    break;

            }
            // finish sits inside the type check, so a response of any other type leaves this
            // screen open.
            finish();
        }
    }
}
