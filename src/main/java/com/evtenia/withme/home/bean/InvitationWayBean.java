/*
 * Describes one invitation option: a price and a list of prices, an int type code, a sid that may
 * be null, selection and display flags, and an order count, time and money kept locally. It
 * implements Serializable. getTotalMoney derives its value from price and placeOrderTimes, so what
 * setTotalMoney stores does not change that result.
 */
package com.evtenia.withme.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请方式的item
 */
public class InvitationWayBean implements Serializable {

    /**
     * Equals the type value 1 in the list on the type field.
     */
    public static final int TYPE_VOICE_CONNECTION = 1;

    /**
     * 对应服务器skillID
     * 可空
     */
    public String sid;

    public String name;

    public double price;

    /**
     * Held as Float values, while the single price field is a double.
     */
    public List<Float> prices;
    /**
     * 1 语言陪聊 2 游戏陪玩 3 表演领域 4 舞蹈 5 健身
     */
    public int type;

    /**
     * 下单次数 服务器没有，本地处理
     */
    public int placeOrderTimes;
    /**
     * 下单时间 服务器没有，本地处理
     */
    public long placeOrderTime;
    /**
     * 金额 服务器没有，本地处理
     */
    public double totalMoney;

    /**
     * 段位的对应编号
     */
    public int code;

    public int count;

    public boolean isSelected;


    public boolean show;
    public int showcode;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public long getPlaceOrderTime() {
        return placeOrderTime;
    }

    public int getPlaceOrderTimes() {
        return placeOrderTimes;
    }

    public double getPrice() {
        return price;
    }

    public List<Float> getPrices() {
        return prices;
    }

    public int getShowcode() {
        return showcode;
    }

    public String getSid() {
        return sid;
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Written by setClosed and read by isClosed(); a new object starts with false.
     */
    public boolean isClosed;

    /**
     * 总金额按单价 * 下单次数计算
     */
    public double getTotalMoney() {
        // Example: price 25.0 and placeOrderTimes 3 give 75.0; placeOrderTimes 0, the default,
        // gives 0.0 whatever the price.
        return price * placeOrderTimes;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShow() {
        return show;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceOrderTime(long placeOrderTime) {
        this.placeOrderTime = placeOrderTime;
    }

    /**
     * Changing this changes getTotalMoney's result at once, since that method multiplies by it on
     * each call.
     */
    public void setPlaceOrderTimes(int placeOrderTimes) {
        this.placeOrderTimes = placeOrderTimes;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrices(List<Float> prices) {
        this.prices = prices;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowcode(int showcode) {
        this.showcode = showcode;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setType(int type) {
        this.type = type;
    }
}
