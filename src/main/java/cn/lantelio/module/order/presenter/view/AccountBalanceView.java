/*
 * Callback contract a screen implements to receive an account balance lookup: the parsed
 * AccountBalance on success, or a message on failure.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.AccountBalance;

public interface AccountBalanceView extends IView {

    void checkBalanceSuccess(AccountBalance accountBalance);

    void checkBalanceFailure(String message);
}
