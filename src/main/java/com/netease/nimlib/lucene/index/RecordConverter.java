/*
 * Converts NIMIndexRecord to a Lucene Document and back. Every field is stored so the private
 * toRecord can rebuild a record from a hit's document. The two public overloads add to that
 * rebuilt record either the hit's ScoreDoc or a per-session count.
 */
package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

/**
 * 索引记录与 Lucene 文档之间的转换
 */
public final class RecordConverter {

    private RecordConverter() {
    }

    /**
     * 记录转文档：会话 id 另存 DocValues 以便分组，时间另存 DocValues 以便排序
     */
    public static Document toDocument(NIMIndexRecord record) {
        // A null session id becomes "" because both the StringField and the BytesRef need a value.
        // It is therefore read back as "", not null.
        String sessionId = record.sessionId != null ? record.sessionId : "";
        Document document = new Document();
        // type and dataId are stored as decimal strings, indexed as single exact terms, and parsed
        // back with Long.parseLong.
        document.add(new StringField(IndexFields.TYPE, Long.toString(record.type), Field.Store.YES));
        document.add(new StringField(IndexFields.DATA_ID, Long.toString(record.dataId), Field.Store.YES));
        document.add(new StringField(IndexFields.SESSION_ID, sessionId, Field.Store.YES));
        document.add(new SortedDocValuesField(IndexFields.SESSION_ID, new BytesRef(sessionId)));
        // LongField indexes time for numeric range queries and stores it, which lets toRecord read
        // numericValue from the stored field.
        document.add(new LongField(IndexFields.TIME, record.time, Field.Store.YES));
        document.add(new NumericDocValuesField(IndexFields.TIME, record.time));
        // TextField tokenises content for full-text matching. record.content must not be null
        // here, because a Lucene field rejects a null value.
        document.add(new TextField(IndexFields.CONTENT, record.content, Field.Store.YES));
        return document;
    }

    /**
     * 文档转记录，doc 保存 ScoreDoc 作为下一页的起点
     */
    public static NIMIndexRecord toRecord(Document document, ScoreDoc scoreDoc) {
        NIMIndexRecord record = toRecord(document);
        record.doc = scoreDoc;
        return record;
    }

    /**
     * 分组结果转记录，count 为该会话命中的条数
     */
    public static NIMIndexRecord toRecord(Document document, int count) {
        NIMIndexRecord record = toRecord(document);
        record.count = count;
        return record;
    }

    private static NIMIndexRecord toRecord(Document document) {
        NIMIndexRecord record = new NIMIndexRecord();
        record.type = Long.parseLong(document.get(IndexFields.TYPE));
        record.dataId = Long.parseLong(document.get(IndexFields.DATA_ID));
        record.sessionId = document.get(IndexFields.SESSION_ID);
        // The stored numeric field keeps its long, so it is read through numericValue instead of
        // being parsed from a string.
        record.time = document.getField(IndexFields.TIME).numericValue().longValue();
        record.content = document.get(IndexFields.CONTENT);
        return record;
    }
}
