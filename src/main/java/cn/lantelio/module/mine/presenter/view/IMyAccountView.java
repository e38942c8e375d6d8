/*
 * Callback pair for loading account data. Success delivers a MyAccountProtocol.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.MyAccountProtocol;

public interface IMyAccountView extends IView {
    void getAccountSuccess(MyAccountProtocol result);

    void getAccountFailure(String msg);
}
