// Stand-in for the Getui push SDK's PushManager: this install's client id, made once and kept.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送入口
 */
public class PushManager {

    private static final String PREFS = "getui";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    /** initialize 传入的推送服务 */
    public Class<? extends Service> pushServiceClass;

    /** 接收推送的服务 */
    public Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** 启动推送服务 */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
        pushServiceClass = serviceClass;
        context.startService(new Intent(context, serviceClass));
    }

    /** 登记接收推送的服务，并把 cid 交给它 */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }

    /** 本安装的 cid：第一次取时生成（32 位十六进制）并保存，以后不变 */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
