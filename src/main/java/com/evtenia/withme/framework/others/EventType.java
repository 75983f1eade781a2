package com.evtenia.withme.framework.others;

/**
 * <p>描述：事件类型</p>
 */
public enum EventType {
    // 订单状态改变事件
    ORDER_STATUS_CHANGE,

    /**
     * 修改头像、昵称
     */
    MODIFY_PERSON_INFO,
    /**
     * 支付成功
     */
    PAY_SUCCESS,
    /**
     * 支付失败
     */
    PAY_FAILURE,
    /**
     * 支付取消
     */
    PAY_CANCEL
}
