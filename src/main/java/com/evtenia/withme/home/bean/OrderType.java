/*
 * Tells apart orders the user placed from orders the user collects payment for.
 */
package com.evtenia.withme.home.bean;

public enum OrderType {
    INVITE_ORDER,//个人订单
    INVITED_ORDER//收款订单
}
