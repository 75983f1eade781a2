/*
 * Carries one order-related reminder as public fields plus getters and setters, with no
 * validation, defaults or logic of its own. Unlike MessageBean it does not implement Serializable.
 */
package com.evtenia.withme.message.bean;

public class ServiceMessageBean {
    /**id ：主键ID，String
     createTime ： 提醒创建时间,long
     content ：提醒内容，String
     acceptUid ： 接收人UID，String
     csdType ： 订单提醒的类别String
     csdTypeCode：订单提醒的类别Code，int
     initiateUid ： 发起人UID，String
     */
    public String id;
    /**
     * Stays 0 until assigned, so an unset creation time reads as time zero.
     */
    public long createTime;
    public String content;
    public String acceptUid;
    /**
     * csdType and csdTypeCode are set independently, so nothing stops the name and the numeric
     * code from describing different categories.
     */
    public String csdType;
    public int csdTypeCode;
    /**
     * The sender and receiver UIDs are plain strings that are never compared or checked here, and
     * either is null until set.
     */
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

    public String getCsdType() {
        return csdType;
    }

    public void setCsdType(String csdType) {
        this.csdType = csdType;
    }

    public int getCsdTypeCode() {
        return csdTypeCode;
    }

    public void setCsdTypeCode(int csdTypeCode) {
        this.csdTypeCode = csdTypeCode;
    }

    public String getInitiateUid() {
        return initiateUid;
    }

    public void setInitiateUid(String initiateUid) {
        this.initiateUid = initiateUid;
    }
}
