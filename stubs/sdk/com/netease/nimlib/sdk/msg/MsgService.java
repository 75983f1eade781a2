// Stand-in for the NIM IM SDK's MsgService: reads the recent conversations from the message store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息服务
 */
public interface MsgService {

    /** 最近会话，最新的在前 */
    List<RecentContact> queryRecentContacts();
}
