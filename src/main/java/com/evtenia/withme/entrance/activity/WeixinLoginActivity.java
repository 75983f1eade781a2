/*
 * Sends a WeChat authorization request as soon as it is created, then waits for the authorized
 * user's data to come back as extras on a new intent delivered to this same instance. onNewIntent
 * copies those extras into fields, packs part of them into a WeixinInfo and posts it to
 * "usr/wxlogin". On success the returned user is cached and the next screen is chosen from its
 * state; on failure the server message is shown as a toast. Either way the activity finishes.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.util.UserInfoCache;

import com.google.gson.Gson;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.entrance.bean.WeixinInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeixinLoginActivity extends Activity {
    public static final String TAG = "WeixinLoginActivity";

    /**App相关**/
    public String accessToken;
    public String refreshToken;
    public String unionid;
    /**
     * 用户相关
     */
    public String headimgurl;//用户头像
    public String sex;//用户性别
    public String nickname;//用户昵称
    public String user_openId;//用户唯一标识
    public String province;//用户省份
    public String city;
    public String country;
    public String scope;

    /**缩略图尺寸**/
    public static final int THUMB_SIZE = 150;
    /**目标场景**/
    public int mTargetScene = 0;

    public static final int MMAlertSelect1 = 0;
    public static final int MMAlertSelect2 = 1;
    public static final int MMAlertSelect3 = 2;
    public static final int MMAlertSelect4 = 3;
    public static final int MMAlertSelect5 = 4;
    public static final int MMAlertSelect6 = 5;

    /**微信 API**/
    public IWXAPI api;

    /*
     * 发起微信授权请求，scope 为 snsapi_userinfo
     */
    private void getAccessToken() {
        // The snsapi_userinfo scope asks for profile data, not only the openid; state is sent as
        // the fixed value "none".
        SendAuth.Req req = new SendAuth.Req();
        req.scope= "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must be built before getAccessToken, which sends through it.
        api = CommonUtils.createWxApi(this, "YOUR_WECHAT_APP_ID", false);
        getAccessToken();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this result intent instead of the one
        // that launched the activity.
        setIntent(intent);

        user_openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        refreshToken = intent.getStringExtra("refreshToken");
        scope = intent.getStringExtra("scope");
        unionid = intent.getStringExtra("unionid");
        nickname = intent.getStringExtra("nickname");
        sex = intent.getStringExtra("sex");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        headimgurl = intent.getStringExtra("headimgurl");

        // Only unionid, openid, access token, nickname, sex and avatar URL reach the server; the
        // refresh token, scope and location stay in fields.
        WeixinInfo entity = new WeixinInfo();
        entity.setUnionid(unionid);
        entity.setOpenid(user_openId);
        entity.setAccess_token(accessToken);
        entity.setName(nickname);
        entity.setGender(sex);
        entity.setProfile_image_url(headimgurl);

        BaseRequestCallback<UserInfo> callback = new BaseRequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo resp) {
                // saveUserInfo must come before the isInfoComplete check below, which reads
                // UserInfoCache.
                UserInfoCache.saveUserInfo(resp);
                HttpClient.getInstance().reset();
                CommonUtils.saveUser(resp);
                // Checks run in order: incomplete info goes to info setup first; a complete user
                // with no labels, say an empty list, goes to interest selection; only a user with
                // both goes to main.
                if (!UserInfoCache.isInfoComplete()) {
                    CommonUtils.startInfoSetup(WeixinLoginActivity.this);
                } else if (CommonUtils.isEmpty(resp.getLabels())) {
                    CommonUtils.startSelectInterest(WeixinLoginActivity.this);
                } else {
                    CommonUtils.startMain(WeixinLoginActivity.this);
                }
                finish();
            }

            @Override
            public void onFailure(ApiException e) {
                Log.d("dd", e.message);
                // The user sees why, and leaves this blank screen for the one that opened it.
                CommonUtils.showToast(WeixinLoginActivity.this, e.message);
                finish();
            }
        };
        HttpParams params = new HttpParams();
        // The whole entity travels as one JSON string under the single key "wxdata", not as
        // separate parameters.
        params.put("wxdata", new Gson().toJson(entity));
        HttpClient.getInstance().request("usr/wxlogin", params, callback);
    }
}
