/*
 * Callbacks for cancelling an order: a network failure, success, or failure, each with a message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：回调取消订单
 */
public interface IOrderCancel {
    void onNetworkFailure(String msg);

    void cancelOrderSuccess(String msg);

    void cancelOrderFailure(String msg);
}
