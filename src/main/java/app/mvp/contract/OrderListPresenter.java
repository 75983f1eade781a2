/*
 * Presenter for OrderListView that loads orders by page number and OrderType.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.home.bean.OrderType;

public abstract class OrderListPresenter extends Presenter<OrderListView> {
    public abstract void loadOrders(int pageNum, OrderType type);
}
