/*
 * Callbacks for the return list. Success delivers a ReturnListProtocol page of ReturnProtocol
 * entries.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ReturnListProtocol;

/**
 * Description：退货列表View
 */
public interface IReturnView extends IView {
    void returnListSuccess(ReturnListProtocol result);

    void returnListFailure(String msg);

    @Override
    void onLoginInvalid(String msg);

}
