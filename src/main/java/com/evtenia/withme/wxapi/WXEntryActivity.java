/*
 * Receives WeChat's sign-in answer and turns it into a started login screen through two chained
 * HTTP requests. WeChat's intent reaches onResp via handleIntent. For an auth response, the code
 * is exchanged for tokens with a request tagged 1, and the activity finishes at once. The static
 * WechatHandler receives the tagged replies: tag 1 stores the tokens in static fields and asks for
 * the user profile with tag 4, and tag 4 repairs the nickname's text encoding and opens
 * WeixinLoginActivity with every value as an extra. The token fields and the handler are static,
 * so all instances share them and they outlive the activity.
 */
package com.evtenia.withme.wxapi;

import app.common.CommonUtils;

import app.config.AppConfig;
import app.util.DeviceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.evtenia.withme.entrance.activity.WeixinLoginActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String TAG = "MicroMsg.WXEntryActivity";

    /**
     * Written by the tag 1 branch and read both by its follow-up request and by the tag 4 extras.
     * Values from the last sign-in stay until a later reply overwrites them.
     */
    public static String unionid;
    public static String openId;
    public static String refreshToken;
    public static String accessToken;
    public static String scope;

    public IWXAPI api;

    /**
     * Returns the first listed charset in which str survives an encode-then-decode round trip, or
     * an empty string if none does.
     */
    public static String getEncoding(String str) {
        // ISO-8859-1 comes first: httpGet hands over the body's bytes as ISO-8859-1 text, and the
        // UTF-8 bytes of some names (e.g. "谨") also read back as GB2312.
        String[] encodings = {"ISO-8859-1", "GB2312", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        // 首先循环查找
        for (int i = 0; i < encodings.length; i++) {
            try {
                // Example: UTF-8 bytes C3 A9 read as ISO-8859-1 give "Ã©", whose characters are
                // all below U+0100, so the ISO-8859-1 round trip matches and that charset is
                // returned. Any character above U+00FF becomes '?' in ISO-8859-1, so the
                // comparison fails and the loop tries GB2312 next.
                if (str.equals(new String(str.getBytes(encodings[i]), encodings[i]))) {
                    return encodings[i];
                }
            } catch (Exception exception) {
            }
        }
        // Callers get an empty string, never null, when no listed charset round-trips.
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = CommonUtils.createWxApi(this, "YOUR_WECHAT_APP_ID", false);
        // Every new instance replaces the shared handler, so requests issued afterwards are
        // answered through the newest instance's weak reference.
        handler = new WechatHandler(this);
        try {
            // Exceptions from handling the launching intent are printed and swallowed, so onCreate
            // still completes.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newly delivered intent rather than the
        // one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public static WechatHandler handler;

    // 接收到微信请求后触发
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 接收到微信的关于授权交互返回信息后触发
    @Override
    public void onResp(BaseResp baseResp) {
        // 1：授权登录的返回
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast holds because the type check above admits only auth responses.
            String code = ((SendAuth.Resp) baseResp).code;
            // Tag 1 routes the token reply to the first branch of WechatHandler.handleMessage.
            CommonUtils.httpGet(
                handler,
                String.format(
                    AppConfig.wechatApiHost + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WECHAT_APP_ID",
                    "YOUR_WECHAT_APP_SECRET",
                    code
                ),
                1
            );
        }
        // finish runs for every response type, not only auth responses.
        finish();
    }

    public static class WechatHandler extends Handler {
        /**
         * The weak reference lets the finished activity be collected while replies are still
         * pending, and get() then returns null.
         */
        public final WeakReference<WXEntryActivity> activityRef;

        public WechatHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only tags 1 and 4 are acted on; any other value is ignored.
            int type = msg.what;
            Bundle data = msg.getData();
            // 1：access_token 请求的结果；4：用户信息请求的结果
            if (type == 1) {
                try {
                    // Values are read in order, so a missing key such as unionid throws after the
                    // earlier static fields were already overwritten by this reply, and no profile
                    // request is sent.
                    JSONObject json = new JSONObject(data.getString("result"));
                    openId = json.getString("openid");
                    accessToken = json.getString("access_token");
                    refreshToken = json.getString("refresh_token");
                    scope = json.getString("scope");
                    unionid = json.getString("unionid");
                    // Passes the static handler, which may be a newer instance than this one if
                    // the activity was created again.
                    CommonUtils.httpGet(
                        handler,
                        String.format(
                            AppConfig.wechatApiHost + "sns/userinfo?access_token=%s&openid=%s",
                            accessToken,
                            openId
                        ),
                        4
                    );
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (type == 4) {
                try {
                    JSONObject json = new JSONObject(data.getString("result"));
                    String headImgURL = json.getString("headimgurl");

                    String rawNickname = json.getString("nickname");

                    // The nickname's bytes in the charset found here are decoded as UTF-8. With
                    // ISO-8859-1 this recovers the body's original UTF-8 bytes, so "Ã©" becomes
                    // "é".
                    String encode = getEncoding(json.getString("nickname"));

                    String nickname = new String(rawNickname.getBytes(encode), "utf-8");
                    String sex = json.getString("sex");
                    // The province, city and country extras carry these English labels in front of
                    // the values, not the bare values.
                    String province = "province: " + json.getString("province");

                    String city = "city: " + json.getString("city");
                    String country = "country: " + json.getString("country");

                    // This screen finishes as soon as WeChat answers, so it may be gone by now;
                    // the application context then starts the login screen in its task.
                    Context context = activityRef.get();
                    // The intent is always built against the application context; only the context
                    // that starts it changes.
                    Intent intent = new Intent(DeviceUtils.appContext, WeixinLoginActivity.class);
                    if (context == null) {
                        context = DeviceUtils.appContext;
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The receiving screen must read the values under exactly these extra keys.
                    intent.putExtra("openId",openId);
                    intent.putExtra("accessToken",accessToken);
                    intent.putExtra("refreshToken",refreshToken);
                    intent.putExtra("scope",scope);
                    intent.putExtra("unionid",unionid);
                    intent.putExtra("nickname",nickname);
                    intent.putExtra("sex",sex);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("country",country);
                    intent.putExtra("headimgurl",headImgURL);
                    context.startActivity(intent);

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

}
