/*
 * Narrower confirmation callback set that adds onLoginInvalid, so an expired login can be reported
 * separately from ordinary confirmation failures.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;

public interface IConfirmOrderViewNew extends IView {
    void confirmOrderSuccess(ConfirmNewOrderResultProtocol result);

    void confirmOrderFailure(String message);

    void onLoginInvalid(String msg);
}
