/*
 * Field names shared by the code that writes index documents and the code that reads them back.
 * The private constructor stops the class from being instantiated.
 */
package com.netease.nimlib.lucene.index;

/**
 * 索引文档的字段名
 */
public final class IndexFields {

    public static final String TYPE = "type"; // 记录类型
    public static final String DATA_ID = "data_id"; // 数据 id
    public static final String SESSION_ID = "session_id"; // 会话 id，分组字段
    public static final String TIME = "time"; // 时间，排序与范围删除
    public static final String CONTENT = "content"; // 内容，全文检索

    private IndexFields() {
    }
}
