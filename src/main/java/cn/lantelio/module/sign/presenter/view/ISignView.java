/*
 * Receives the check-in info load result: SignCheckInfoProtocol on success, or an error string on
 * failure.
 */
package cn.lantelio.module.sign.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.sign.protocol.SignCheckInfoProtocol;

public interface ISignView extends IView {

    void checkInfoFailure(final String error);

    void checkInfoSuccess(final SignCheckInfoProtocol data);
}
