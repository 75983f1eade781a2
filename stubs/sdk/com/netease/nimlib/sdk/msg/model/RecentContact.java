// Stand-in for the NIM IM SDK's RecentContact: one conversation in the recent list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 最近会话
 */
public interface RecentContact {

    /** 对方帐号 */
    String getContactId();

    /** 最后一条消息的文字 */
    String getContent();

    SessionTypeEnum getSessionType();

    /** 最后一条消息的时间，毫秒 */
    long getTime();

    int getUnreadCount();
}
