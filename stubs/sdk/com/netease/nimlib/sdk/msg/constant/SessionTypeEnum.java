// Stand-in for the NIM IM SDK's SessionTypeEnum: the kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 会话类型
 */
public enum SessionTypeEnum {
    /** 单聊 */
    P2P
}
