/*
 * Holds one system reminder with the same field layout as ServiceMessageBean, except that the
 * category pair is named tidingsType and tidingsTypeCode. It has public fields and accessors, no
 * behaviour of its own, and is not Serializable.
 */
package com.evtenia.withme.message.bean;

public class SystemMessageBean {
    /**id ：主键ID，String
     createTime ： 提醒创建时间,long
     content ：提醒内容，String
     acceptUid ： 接收人UID，String
     tidingsType ： 提醒的类别String
     tidingsTypeCode：提醒的类别Code，int
     initiateUid ： 发起人UID，String
     */
    public String id;
    /**
     * createTime and tidingsTypeCode both stay 0 until assigned, so a code of 0 cannot be told
     * apart from one that was never set.
     */
    public long createTime;
    public String content;
    public String acceptUid;
    /**
     * tidingsType and tidingsTypeCode are separate fields, so setting one leaves the other stale
     * unless both are set together.
     */
    public String tidingsType;
    public int tidingsTypeCode;
    public String initiateUid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAcceptUid() {
        return acceptUid;
    }

    public void setAcceptUid(String acceptUid) {
        this.acceptUid = acceptUid;
    }

    public String getTidingsType() {
        return tidingsType;
    }

    public void setTidingsType(String tidingsType) {
        this.tidingsType = tidingsType;
    }

    public int getTidingsTypeCode() {
        return tidingsTypeCode;
    }

    public void setTidingsTypeCode(int tidingsTypeCode) {
        this.tidingsTypeCode = tidingsTypeCode;
    }

    public String getInitiateUid() {
        return initiateUid;
    }

    public void setInitiateUid(String initiateUid) {
        this.initiateUid = initiateUid;
    }
}
