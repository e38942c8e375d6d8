/*
 * Callbacks for deleting an order: a network failure, success, or failure, each with a message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：回调删除订单
 */
public interface IOrderDelete {
    void onNetworkFailure(String msg);

    void deleteOrderSuccess(String msg);

    void deleteOrderFailure(String msg);
}
