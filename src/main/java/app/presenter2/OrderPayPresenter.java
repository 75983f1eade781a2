/*
 * Pays an order either from the account balance or by fetching WeChat payment parameters, and both
 * go through CommonUtils.payOrder with the same OrderInfoBean. The two methods differ only in the
 * result type their callback expects and in which view methods they call.
 */
package app.presenter2;

import app.common.CommonUtils;

import app.http.callback.BaseRequestCallback;
import app.mvp.contract.PayPresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.PayParamsResponse;

/**
 * 订单支付P层
 */
public class OrderPayPresenter extends PayPresenter {

    @Override
    public void payByBalance(OrderInfoBean orderInfo) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null && result != null) {
                    // A null result reaches neither the success nor the failure view method.
                    getView().accountBalancePaySuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().accountBalancePayFailure(e.message);
                }
            }
        };

        // CommonUtils.payOrder receives the callback typed for String here and for
        // PayParamsResponse in payByWeChat.
        CommonUtils.payOrder(orderInfo, callBack);
    }


    @Override
    public void payByWeChat(OrderInfoBean orderInfo) {

        BaseRequestCallback<PayParamsResponse> callBack = new BaseRequestCallback<PayParamsResponse>() {

            @Override
            public void onSuccess(PayParamsResponse result) {
                if (getView() != null && result != null) {
                    // Only the prepay parameter string is passed on; the rest of PayParamsResponse
                    // is not used.
                    getView().getWeChatParamsSuccess(result.getPrepayparam());
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().getWeChatParamsFailure(e.message);
                }
            }
        };

        CommonUtils.payOrder(orderInfo, callBack);
    }

}
