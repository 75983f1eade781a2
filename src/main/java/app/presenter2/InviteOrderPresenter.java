/*
 * Runs three independent actions on one invite order, each identified by its serial: changing its
 * status through "invite/agree", loading its detail through "invite/detail" and completing it
 * through "invite/complete". Each method creates its own callback, and the methods share no state
 * apart from the view, so they can be called in any order. Each success and failure has its own
 * view method, and every failure passes only the exception message.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.OrderOperatePresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.OrderInfoBean;

/**
 * 邀约订单操作P层
 */
public class InviteOrderPresenter extends OrderOperatePresenter {

    /**
     * serial and status are sent exactly as given; the status value decides what "invite/agree"
     * does, and this method does not check it.
     */
    @Override
    public void operateOrder(String serial, String status) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().onOperateSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onOperateFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("serial", serial);
        httpParams.put("status", status);

        HttpClient.getInstance().request("invite/agree", httpParams, callBack);
    }


    @Override
    public void loadOrderInfo(String serial) {
        // The OrderInfoBean result is forwarded even when null, unlike InvitePresenter, which
        // drops null results.
        BaseRequestCallback<OrderInfoBean> callBack = new BaseRequestCallback<OrderInfoBean>() {
            @Override
            public void onSuccess(OrderInfoBean result) {
                if (getView() != null) {
                    getView().onGetOrderInfoSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onGetOrderInfoFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("serial", serial);

        HttpClient.getInstance().request("invite/detail", httpParams, callBack);
    }


    /**
     * Only the serial is sent; there is no status parameter here, unlike operateOrder.
     */
    @Override
    public void finishOrder(String serial) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().onFinishOrderSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onFinishOrderFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("serial", serial);
        HttpClient.getInstance().request("invite/complete", httpParams, callBack);
    }
}
