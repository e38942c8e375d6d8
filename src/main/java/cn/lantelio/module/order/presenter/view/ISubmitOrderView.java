/*
 * Callbacks for submitting orders: the parsed SubmitResultProtocol on success, a message on
 * failure, and a separate onLoginInvalid for an expired login.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;

public interface ISubmitOrderView extends IView {
    void submitOrdersSuccess(SubmitResultProtocol protocol);

    void submitOrdersFailure(String message);

    void onLoginInvalid(String message);
}
