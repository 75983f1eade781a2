// Stand-in for the NIM IM SDK's StatusBarNotificationConfig: how a new message lights the LED.
package com.netease.nimlib.sdk;

/**
 * 状态栏提醒配置
 */
public class StatusBarNotificationConfig {

    /** 呼吸灯颜色 */
    public int ledARGB;

    /** 呼吸灯亮的时长，毫秒 */
    public int ledOnMs;

    /** 呼吸灯灭的时长，毫秒 */
    public int ledOffMs;
}
