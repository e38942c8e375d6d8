/*
 * Callbacks for the order list. Success delivers an OrdersListProtocol, failure a message, and
 * login expiry is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.OrdersListProtocol;

/**
 * Description：获取订单列表View
 */
public interface IOrdersListView extends IView {
    void getOrdersListSuccess(OrdersListProtocol result);

    void getOrdersListFailure(String msg);

    @Override
    void onLoginInvalid(String msg);
}
