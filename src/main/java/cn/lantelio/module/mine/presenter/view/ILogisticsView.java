/*
 * Callbacks for logistics records. Success delivers a list of LogisticsProtocol and failure
 * delivers a message, and the login-expiry callback is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.LogisticsProtocol;

import java.util.List;

public interface ILogisticsView extends IView {

    void logisticsListSuccess(List<LogisticsProtocol> result);

    void logisticsListFailure(String msg);

    @Override
    void onLoginInvalid(String msg);
}
