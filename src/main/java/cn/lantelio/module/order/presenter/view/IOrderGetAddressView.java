/*
 * Callbacks for fetching the default delivery address in the order flow, with onLoginInvalid
 * separating an expired login from other failures.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;

public interface IOrderGetAddressView extends IView {
    void getDefaultAddressSuccess(DefaultAddressProtocol defaultAddressProtocol);

    void getDefaultAddressFailure(String message);

    void onLoginInvalid(String msg);
}
