/*
 * Callbacks for confirming an order: a network failure, success, or failure, each with a message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：回调确认订单
 */
public interface IOrderConfirm {
    void onNetworkFailure(String msg);

    void confirmOrderSuccess(String msg);

    void confirmOrderFailure(String msg);
}
