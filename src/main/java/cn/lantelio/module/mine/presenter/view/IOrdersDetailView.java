/*
 * Callbacks for order details. Success delivers an OrdersDetailProtocol, failure a message, and
 * login expiry is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;

/**
 * Description：获取订单详情View
 */
public interface IOrdersDetailView extends IView {
    void orderDetailSuccess(OrdersDetailProtocol result);

    void ordersDetailFailure(String msg);

    @Override
    void onLoginInvalid(String msg);
}
