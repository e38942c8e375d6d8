/*
 * Callback contract that a check-in request reports to: the parsed result on success, or an error
 * message on failure.
 */
package cn.lantelio.module.sign.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.sign.protocol.UserCheckInProtocol;

public interface ICheckInView extends IView {
    void checkInSuccess(final UserCheckInProtocol data);

    void checkInFailure(final String error);
}
