/*
 * Loads one page of invite orders, picking one of two endpoints from the order type, and passes
 * the list or the error message to the view. Paging follows the same rule as the other list
 * presenters: only a positive page index adds a "pagenum" entry.
 */
package app.presenter2;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;
import app.mvp.contract.OrderListPresenter;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.OrderType;

import java.util.List;

/**
 * 邀约订单列表P层
 */
public class InvitationListPresenter extends OrderListPresenter {

    @Override
    public void loadOrders(int pageIndex, OrderType orderType) {

        BaseRequestCallback<List<OrderInfoBean>> callBack = new BaseRequestCallback<List<OrderInfoBean>>() {

            @Override
            public void onSuccess(List<OrderInfoBean> result) {
                if (getView() != null) {
                    // A null list is forwarded as is; the view must handle it.
                    getView().getDataSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // For pageIndex 0 or below no paging entry is added and the request goes out without one.
        if (pageIndex > 0) {
            ActivityNavigator.putPage(pageIndex, "", httpParams, "pagenum");
        }

        // Only OrderType.INVITE_ORDER selects "invite/inviteorder"; every other value, including
        // null, selects "invite/invitedorder".
        String url = (orderType == OrderType.INVITE_ORDER) ? "invite/inviteorder" : "invite/invitedorder";

        HttpClient.getInstance().request(url, httpParams, callBack);
    }
}
