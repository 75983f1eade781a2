/*
 * Builds an invitation from an InvitationRequest and posts it to "invite/new", returning the
 * created OrderInfoBean to the view. Some fields are always copied and the rest only when
 * non-empty, so the server receives just the optional values the caller filled in.
 */
package app.presenter2;

import android.text.TextUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.InvitationPresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.InvitationRequest;
import com.evtenia.withme.home.bean.OrderInfoBean;

/**
 * 发出邀约P层
 */
public class InvitePresenter extends InvitationPresenter {

    @Override
    public void sendInvitation(InvitationRequest request) {

        BaseRequestCallback<OrderInfoBean> callBack = new BaseRequestCallback<OrderInfoBean>() {

            @Override
            public void onSuccess(OrderInfoBean result) {
                // A null OrderInfoBean is dropped silently, so the view gets neither
                // onInviteSuccess nor onInviteFailure in that case.
                if (getView() != null && result != null) {
                    getView().onInviteSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onInviteFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // A null request still sends "invite/new", but with no parameters at all.
        if (request != null) {
            // code, inviteType, inviteTime, times and invitedUid are put whatever they hold;
            // remark, price, total, discounts and realMoney are skipped when TextUtils.isEmpty
            // reports them null or empty.
            httpParams.put("code", request.getCode());
            httpParams.put("inviteType", request.getInviteType());
            httpParams.put("inviteTime", request.getInviteTime());
            if (!TextUtils.isEmpty(request.getRemark())) {
                httpParams.put("remark", request.getRemark());
            }
            if (!TextUtils.isEmpty(request.getPrice())) {
                httpParams.put("price", request.getPrice());
            }
            httpParams.put("times", request.getTimes());
            if (!TextUtils.isEmpty(request.getTotal())) {
                httpParams.put("total", request.getTotal());
            }

            if (!TextUtils.isEmpty(request.getDiscounts())) {
                httpParams.put("discounts", request.getDiscounts());
            }

            if (!TextUtils.isEmpty(request.getRealMoney())) {
                httpParams.put("realMoney", request.getRealMoney());
            }
            httpParams.put("invitedUid", request.getInvitedUid());
        }

        HttpClient.getInstance().request("invite/new", httpParams, callBack);
    }


}
