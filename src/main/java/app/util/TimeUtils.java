/*
 * Formats epoch milliseconds in the device's default time zone, so 0 becomes 1970-01-01 08:00 at
 * UTC+8. A new SimpleDateFormat is built on each call, which keeps that non-thread-safe class
 * unshared.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtils {

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm"
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
