/*
 * Receives push SDK callbacks and turns pass-through messages into local notifications.
 * onReceiveMessageData decodes the payload as JSON into a PushBean and builds an optional tap
 * action from its skip type. It then posts a notification with the bean's title and content.
 * Command results and the arrivals and clicks of SDK-displayed notifications are only logged, and
 * the remaining callbacks do nothing.
 */
package com.evtenia.withme.framework.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.util.NotificationHelper;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.evtenia.withme.R;
import com.evtenia.withme.framework.bean.PushBean;
import com.evtenia.withme.home.activity.HelpSubPageActivity;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
public class WithMeIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg == null || context == null) {
            return;
        }
        // The payload bytes are decoded with the platform default charset.
        String data = new String(msg.getPayload());
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Gson yields null for a payload that is the JSON literal null, and the check below
        // absorbs that by posting nothing.
        PushBean pushBean = new Gson().fromJson(data, PushBean.class);
        NotificationHelper notificationHelper = new NotificationHelper(context);
        if (pushBean != null) {
            PendingIntent pendingIntent = null;
            /**跳转 1-原生界面 2-H5**/
            Intent intent = new Intent();
            // Type 1 opens an activity by action, 2 opens the H5 page. Other values, or none (a
            // plain text push), post a notification with no tap action.
            switch (pushBean.getSkipType() == null ? "" : pushBean.getSkipType()) {
                case "1":
                    // The skip model is used as an intent action. If no installed activity
                    // resolves it, the notification is still posted, just without a tap action.
                    intent.setAction(pushBean.getSkipModel());
                    if (notificationHelper.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        pendingIntent = PendingIntent.getActivity(notificationHelper.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                    break;
                case "2":
                    // Replaces the blank intent with one aimed at the in-app page, passing the URL
                    // as data and the title as info.
                    intent = new Intent(notificationHelper.context, HelpSubPageActivity.class);
                    intent.putExtra("data", pushBean.getSkipUrl());
                    intent.putExtra("info", pushBean.getPageTitle());
                    // With request code 0 and FLAG_UPDATE_CURRENT, an equal intent that is already
                    // pending has its extras overwritten rather than a new one being created.
                    pendingIntent = PendingIntent.getActivity(notificationHelper.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    break;
                default:
                    break;
            }

            Notification notification;
            // From Android O every notification needs a channel. Creating channel "0" again on
            // each push is allowed, and a channel that already exists keeps its importance and
            // other user-adjustable settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("0", "channel_getui", NotificationManager.IMPORTANCE_HIGH);
                channel.setBypassDnd(true);
                channel.canBypassDnd();
                // Secret visibility hides this notification on a secure lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationHelper.getNotificationManager().createNotificationChannel(channel);
                String title = pushBean.getTitle();
                String text = pushBean.getContent();
                Notification.Builder notificationBuilder = new Notification.Builder(notificationHelper.getApplicationContext(), "0")
                        .setSmallIcon(R.drawable.logo_small_icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true);
                if (pendingIntent != null) {
                    notificationBuilder.setContentIntent(pendingIntent);
                }
                notification = notificationBuilder.build();
            } else {
                String title = pushBean.getTitle();
                String text = pushBean.getContent();
                // Below O the channel id is ignored, and the compat builder posts the same title,
                // text and icon.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.getApplicationContext(), "0")
                        .setSmallIcon(R.drawable.logo_small_icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true);
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
                notification = builder.build();
            }
            // The id is always 0, so each push replaces the notification shown by the previous one
            // instead of adding another.
            notificationHelper.getNotificationManager().notify(0, notification);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Appending an empty string turns the action into a string for the log message.
        Log.d("onNotifyReceiveCommand", cmdMessage.getAction() + "");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d("onNotifyMessageArrived", msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d("onNotifyMessageClicked", msg.getContent());
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
    }
}
