/*
 * Wraps one PayParams value, the prepayparam field, behind a plain getter and setter; it stays
 * null until set.
 */
package com.evtenia.withme.home.bean;

public class PayParamsResponse {

    /**
     * 支付参数
     */
    public PayParams prepayparam;

    public PayParams getPrepayparam() {
        return prepayparam;
    }

    public void setPrepayparam(PayParams prepayparam) {
        this.prepayparam = prepayparam;
    }
}
