/*
 * Carries the payment fields as strings, timestamp included, with getters only. The underscore in
 * nonce_str is kept as it stands and mirrored in getNonce_str.
 */
package com.evtenia.withme.home.bean;

/**
 * 微信支付参数
 */
public class PayParams {

    public String partnerid;//商户号
    public String prepayid;//预支付交易会话ID
    public String nonce_str;//随机字符串
    public String timestamp;//时间戳
    public String sign;//签名

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
