/*
 * Three success and failure pairs for OrderOperatePresenter's calls: order details arrive as an
 * OrderInfoBean, while operate and finish results arrive as messages.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.home.bean.OrderInfoBean;

public interface OrderOperateView extends MvpView {
    void onGetOrderInfoSuccess(OrderInfoBean orderInfoBean);
    void onGetOrderInfoFailure(String msg);

    void onOperateSuccess(String msg);
    void onOperateFailure(String msg);

    void onFinishOrderSuccess(String msg);
    void onFinishOrderFailure(String msg);

}
