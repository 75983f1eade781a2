/*
 * Presenter for OrderOperateView whose three calls each take an orderId: load the order's details,
 * apply an operate string, or finish the order.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class OrderOperatePresenter extends Presenter<OrderOperateView> {

    public abstract void loadOrderInfo(String orderId);

    public abstract void operateOrder(String orderId, String operate);

    public abstract void finishOrder(String orderId);
}
