/*
 * Callbacks for an account recharge through Alipay, which keep request failures apart from network
 * failures.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;

public interface RechargeAccountView extends IView {

    void aliPaySuccess(String orderInfo);

    void aliPayFailure(String message);

    void onNetworkFailure(String msg);
}
