/*
 * Holds one entry of a message list as public fields with matching getters and setters, so callers
 * can read or write it either way and reach the same state. Two integer codes classify an entry.
 * Each code is paired with a display name, and nothing here keeps a code and its name in step.
 * Instances are Serializable, so every field travels with them.
 */
package com.evtenia.withme.message.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    /**
     * TYPE_ONE to TYPE_THREE reuse the values 1 to 3 of the TYPE_TIDING_* constants below, so a
     * bare int does not show which set it came from.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /** 顾客通知 */
    public static final int TYPE_TIDING_CUSTOMER = 1;
    /** 系统提醒 */
    public static final int TYPE_TIDING_SYSTEM = 2;
    /** 订单通知 */
    public static final int TYPE_TIDING_ORDER = 3;
    /** P2P会话 */
    public static final int TYPE_TIDING_P2P = 4;

    /**
     * Stays 0 until set, and no unit is fixed here.
     */
    public long createTime;
    public int type;
    public String lsitLocal;
    public String contactId;
    public String content;
    public String typeName;
    /**
     * The unread count is kept as text, so callers must parse it before doing arithmetic, and it
     * is null until set.
     */
    public String noReadNum;
    public int typeTiding;
    public String typeTidingName;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTypeTidingName() {
        return typeTidingName;
    }

    public void setTypeTidingName(String typeTidingName) {
        this.typeTidingName = typeTidingName;
    }

    public int getTypeTiding() {
        return typeTiding;
    }

    public void setTypeTiding(int typeTiding) {
        this.typeTiding = typeTiding;
    }

    public String getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(String noReadNum) {
        this.noReadNum = noReadNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLsitLocal() {
        return lsitLocal;
    }

    public void setLsitLocal(String lsitLocal) {
        this.lsitLocal = lsitLocal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
