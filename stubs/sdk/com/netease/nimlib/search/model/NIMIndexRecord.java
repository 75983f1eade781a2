// Stand-in for the NIM SDK's full-text index record (one indexed message).
package com.netease.nimlib.search.model;

/**
 * 全文索引记录
 */
public class NIMIndexRecord {

    public long type; // 记录类型，消息为 65536
    public long dataId; // 数据 id
    public String sessionId; // 会话 id
    public long time; // 时间
    public String content; // 被索引的内容
    public Object doc; // 查询结果的位置，用作下一页的起点
    public int count; // 按会话分组时该会话命中的条数
}
