// Stand-in for the Umeng analytics SDK's MobclickAgent: records the events and pages it is given; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计
 */
public final class MobclickAgent {

    /** 记下的事件 id，按发生顺序 */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** 正在显示的页面 */
    public static final List<String> openPages = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onPageStart(String pageName) {
        openPages.add(pageName);
    }

    public static void onPageEnd(String pageName) {
        openPages.remove(pageName);
    }
}
