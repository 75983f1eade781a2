// Stand-in for the NIM SDK's log wrapper: writes to System.err, so it also runs on a plain JVM.
package com.netease.nimlib.log.sdk.wrapper;

/**
 * SDK 日志
 */
public final class NimLog {

    private NimLog() {
    }

    public static void debug(String tag, String msg) {
        print("D", tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print("I", tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print("W", tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print("E", tag, msg, t);
    }

    private static void print(String level, String tag, String msg, Throwable t) {
        System.err.println(level + "/" + tag + ": " + msg);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
