/*
 * Callback contract for an order-confirmation screen with three success/failure pairs: loading the
 * default address, confirming the new order, and submitting orders. Each success method receives a
 * parsed result object, and each failure method receives a message.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;

public interface IConfirmOrderView extends IView {

    void getDefaultAddressSuccess(DefaultAddressProtocol defaultAddressProtocol);

    void getDefaultAddressFailure(String message);

    void confirmOrderSuccess(ConfirmNewOrderResultProtocol result);

    void confirmOrderFailure(String message);

    /**
     * Receives the global_status value and the order id list parsed from the submission response.
     */
    void submitOrdersSuccess(SubmitResultProtocol submitResultProtocol);

    void submitOrdersFailure(String msg);
}
