/*
 * Static helpers with no state. One starts an Activity from any Context; the others build strings
 * or put a page value into HttpParams.
 */
package app.shared.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtenia.withme.framework.http.model.HttpParams;

/**
 * 页面跳转与字符串拼接的小工具
 */
public class ActivityNavigator {

    /**
     * 打开 cls 页面；context 不是 Activity 时加上 FLAG_ACTIVITY_NEW_TASK
     */
    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an Activity from a non-Activity context, such as the Application, throws unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 以 text 开头的 StringBuilder
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * 两段文字直接相连
     */
    public static String concat(String first, String second) {
        // Java string concatenation turns a null argument into the text null, so concat(null, "a")
        // gives "nulla".
        return first + second;
    }

    /**
     * 两段文字之间加上分隔符
     */
    public static String joinWithSeparator(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * 页码放入请求参数：key = prefix + page
     */
    public static void putPage(int page, String prefix, HttpParams params, String key) {
        // For example, putPage(3, "p", params, "pagenum") stores pagenum=p3, replacing any earlier
        // value under that key.
        params.put(key, prefix + page);
    }
}
