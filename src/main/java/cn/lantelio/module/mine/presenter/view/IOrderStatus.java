/*
 * Callback pair for an order status query. Success delivers an OrdersStatusProtocol.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.OrdersStatusProtocol;

/**
 * Description：订单状态View
 */
public interface IOrderStatus extends IView {

    void getOrderStatusSuccess(OrdersStatusProtocol result);

    void getOrderStatusFailure(String msg);
}
