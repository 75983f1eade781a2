/*
 * Writes debug lines to Logcat, all under the single HttpClient tag.
 */
package app.http.log;

import android.util.Log;

/**
 * 网络请求日志
 */
public class LogUtils {
    public static final String TAG = "HttpClient";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
