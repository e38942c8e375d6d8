/*
 * Recharge callbacks in which a successful Alipay call delivers the order string wrapped in an
 * OrderInfo holder.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.order.protocol.OrderInfo;

public interface RechargeView extends IView {

    void aliPaySuccess(OrderInfo result);

    void aliPayFailure(String message);
}
