// Stand-in for the Getui push SDK's PushService: the push connection service, a plain Service here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务；本替身不连任何服务器
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
