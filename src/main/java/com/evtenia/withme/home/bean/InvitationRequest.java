/*
 * Carries one invitation request as ten String fields, with money amounts, duration and time
 * included, so no value is parsed or formatted here. The getters and setters only mirror the
 * public fields, and each field stays null until set.
 */
package com.evtenia.withme.home.bean;

/**
 * 邀请一个人请求
 */
public class InvitationRequest {

    /**
     * 邀请码
     */
    public String code;

    /**
     * 优惠
     */
    public String discounts;

    /**
     * 邀请时间
     */
    public String inviteTime;


    /**
     *
     * 邀请游戏类型：显示邀请的名词
     * 语音陪聊，游戏等等
     */
    public String inviteType;

    /**
     * 被邀请人 id：偶像id
     */
    public String invitedUid;

    /**
     * 单价
     */
    public String price;
    /**
     * 真实金额 实际
     */
    public String realMoney;

    /**
     * 备注
     */
    public String remark;

    /**
     * 时长
     */
    public String times;

    /**
     * 金额
     */
    public String total;


    public String getCode() {
        return code;
    }

    public String getDiscounts() {
        return discounts;
    }

    /**
     * Text here, whereas OrderInfoBean keeps inviteTime as a long.
     */
    public String getInviteTime() {
        return inviteTime;
    }

    public String getInviteType() {
        return inviteType;
    }

    public String getInvitedUid() {
        return invitedUid;
    }

    /**
     * price, realMoney, total and discounts are independent strings. Nothing here keeps total
     * equal to price times times, unlike InvitationWayBean.getTotalMoney, which derives its
     * amount.
     */
    public String getPrice() {
        return price;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimes() {
        return times;
    }

    public String getTotal() {
        return total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * The invited user's id, held as a String like the invitedUid in OrderInfoBean.
     */
    public void setInvitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * times is a String here but an int in OrderInfoBean.
     */
    public void setTimes(String times) {
        this.times = times;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
