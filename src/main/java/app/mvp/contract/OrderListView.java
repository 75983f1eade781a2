/*
 * Receives a page of orders as OrderInfoBean entries, or a failure message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.OrderInfoBean;

import java.util.List;

public interface OrderListView extends MvpView {
    void getDataSuccess(List<OrderInfoBean> orderInfoBeans);
    void getDataFailure(String msg);
}
