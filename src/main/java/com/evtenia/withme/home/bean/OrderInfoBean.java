/*
 * Holds one order's details and is reused for list rows: both users' ids, names and photos, times,
 * money fields, skill name and photo, status, pay status and pay type. status and payStatus are
 * int codes matched against the constants declared below. getOrderStatusName and getPayStatusName
 * turn them into Chinese display labels, giving an empty string for any code they do not list.
 * getPayWay maps a number passed in to a short pay-way string and does not read the stored
 * paytype. The remaining methods are plain getters and setters, and the class implements
 * Serializable.
 */
package com.evtenia.withme.home.bean;

import java.io.Serializable;

/**
 * 订单详情，列表数据复用
 */
public class OrderInfoBean implements Serializable {

    /**
     * id 订单号
     */
    public String id;

    /**
     * 实际发送者id
     */
    public String inviteUid;
    /**
     * Display name of the inviting user, paired with inviteUid and inviteUPhoto.
     */
    public String inviteUName;
    /**
     * 头像
     */
    public String inviteUPhoto;

    /**
     * 被邀请者，偶像id
     */
    public String invitedUid;
    /**
     * Name and photo of the invited user, paired with invitedUid.
     */
    public String invitedUName;
    public String invitedUPhoto;

    /**
     * 订单创建时间
     */
    public long createTime;
    /**
     *
     *  支付流水号
     */
    public String serial;
    /**
     * 金额
     */
    public String amount;

    /**
     * IM 账号id
     */
    public String imaccid;

    public int code;
    /**
     * 优惠
     */
    public String discounts;
    /**
     * 邀请提交时间
     */
    public long inviteTime;
    /**
     * 1 语言陪聊 2 游戏陪玩 3 表演领域 4 舞蹈 5 健身
     */
    public int inviteType;
    /**
     *技能名字
     */
    public String skillName;



    /**
     * 取消原因
     */
    public String reason;

    /**
     * 备注
     */
    public String remark;

    /**
     * 实际金额
     */
    public double realMoney;



    /**
     * 数量
     */
    public int times;
    /**
     * 总金额，单价 * 数量
     */
    public double total;
    /**
     * 0、未支付；1、2、待确认；3、待服务；4、进行中；5、已完成
     */
    public int status;
    /**
     * Unit price. setTotal stores whatever it is given, and unlike
     * InvitationWayBean.getTotalMoney, getTotal returns the stored field instead of multiplying
     * price by times.
     */
    public double price;

    /**
     * 技能封面
     */
    public String skillPhoto;



    /**
     * 支付状态 0 未支付  1 已支付 2 已退款
     */
    public int payStatus;

    /**
     * 支付方式
     */
    public String paytype;

    /**
     * Values of status; getOrderStatusName switches on these, and status 1 shares the label of 2.
     */
    public static final int ORDER_STATUS_NO_PAY = 0;
    public static final int ORDER_STATUS_HAS_PAY = 1;
    public static final int ORDER_STATUS_TO_BE_CONFIRMED = 2;
    public static final int ORDER_STATUS_TO_BE_SERVED = 3;
    public static final int ORDER_STATUS_PROGRESSING = 4;
    public static final int ORDER_STATUS_FINISHED = 5;

    /**
     * Values of payStatus, labelled by getPayStatusName.
     */
    public static final int PAY_STATUS_NO_PAY = 0;
    public static final int PAY_STATUS_HAS_PAY = 1;
    public static final int PAY_STATUS_HAS_REFUND = 2;

    public String getAmount() {
        return amount;
    }

    public int getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDiscounts() {
        return discounts;
    }

    public String getId() {
        return id;
    }

    public String getImaccid() {
        return imaccid;
    }

    /**
     * inviteTime is a long here, while InvitationRequest carries it as a String, so converting
     * between them happens outside this class.
     */
    public long getInviteTime() {
        return inviteTime;
    }

    /**
     * inviteType uses the same 1 to 5 codes as the type field of InvitationWayBean, per both
     * fields' comments.
     */
    public int getInviteType() {
        return inviteType;
    }

    /**
     * inviteTypeName is a separate String set on its own. Nothing here derives it from the int
     * inviteType, so the two can disagree.
     */
    public String getInviteTypeName() {
        return inviteTypeName;
    }

    public String inviteTypeName;

    public String getInviteUName() {
        return inviteUName;
    }

    public String getInviteUPhoto() {
        return inviteUPhoto;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public String getInvitedUName() {
        return invitedUName;
    }

    public String getInvitedUPhoto() {
        return invitedUPhoto;
    }

    public String getInvitedUid() {
        return invitedUid;
    }

    /**
     * Example: status 0 gives 待支付, status 1 and 2 both give 待确定, status 5 gives 已完成, and 6 or -1
     * reach default and give an empty string.
     */
    public String getOrderStatusName() {
        switch (status) {
            case ORDER_STATUS_NO_PAY:
                return "待支付";
            // No return here, so control falls into the next case and status 1 gets the status 2
            // label.
            case ORDER_STATUS_HAS_PAY:

            case ORDER_STATUS_TO_BE_CONFIRMED:
                return "待确定";
            case ORDER_STATUS_TO_BE_SERVED:
                return "待服务";
            case ORDER_STATUS_PROGRESSING:
                return "进行中";
            case ORDER_STATUS_FINISHED:
                return "已完成";
            default:
                break;
        }
        // Unlisted codes end here with an empty string, never null, so callers can display the
        // result directly.
        return "";
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Example: payStatus 1 gives 已支付, 2 gives 已退款, and 3 falls through default to an empty string.
     */
    public String getPayStatusName() {
        switch (payStatus) {
            case PAY_STATUS_NO_PAY:
                return "未支付";
            case PAY_STATUS_HAS_PAY:
                return "已支付";
            case PAY_STATUS_HAS_REFUND:
                return "已退款";
            default:
                break;
        }
        return "";
    }

    public String getPaytype() {
        return paytype;
    }

    public double getPrice() {
        return price;
    }

    /**
     * realMoney is a double here but a String in InvitationRequest.
     */
    public double getRealMoney() {
        return realMoney;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerial() {
        return serial;
    }

    public String getSkillName() {
        return skillName;
    }

    public String getSkillPhoto() {
        return skillPhoto;
    }

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public double getTotal() {
        return total;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImaccid(String imaccid) {
        this.imaccid = imaccid;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setInviteTypeName(String inviteTypeName) {
        this.inviteTypeName = inviteTypeName;
    }

    public void setInviteUName(String inviteUName) {
        this.inviteUName = inviteUName;
    }

    public void setInviteUPhoto(String inviteUPhoto) {
        this.inviteUPhoto = inviteUPhoto;
    }

    public void setInviteUid(String inviteUid) {
        this.inviteUid = inviteUid;
    }

    public void setInvitedUName(String invitedUName) {
        this.invitedUName = invitedUName;
    }

    public void setInvitedUPhoto(String invitedUPhoto) {
        this.invitedUPhoto = invitedUPhoto;
    }

    public void setInvitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public void setSkillPhoto(String skillPhoto) {
        this.skillPhoto = skillPhoto;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTotal(double total) {
        this.total = total;
    }
    /**
     * Reads only its argument, not the paytype field: 0 gives qb, and every other int, such as 1
     * or -1, gives wx.
     */
    public String getPayWay(int value){
        return value==0?"qb":"wx";
    }

}
