/*
 * Wraps a context and fetches the system NotificationManager on the first getNotificationManager
 * call, keeping it in a field so later calls return the same instance.
 */
package app.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 系统通知帮助类
 *
 */
public class NotificationHelper extends ContextWrapper {
    public Context context;
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
