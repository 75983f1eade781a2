// Stand-in for the Getui push SDK's GTNotificationMessage: a notification shown by the push SDK.
package com.igexin.sdk.message;

/**
 * 通知消息
 */
public class GTNotificationMessage {

    public final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
