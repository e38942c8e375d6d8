/*
 * Callbacks for signing for an order. Each outcome carries a message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：回调订单签收接口
 */
public interface IOrderReceipt {
    void orderReceiptSuccess(String msg);

    void orderReceiptFailure(String msg);

}
