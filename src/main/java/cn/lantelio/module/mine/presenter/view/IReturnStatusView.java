/*
 * Callbacks for a return status query. Success delivers a ReturnStatusProtocol holding a status
 * and a reason.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ReturnStatusProtocol;

/**
 * Description：查询订单退货状态
 */
public interface IReturnStatusView extends IView {
    void returnStatusSuccess(ReturnStatusProtocol result);

    void returnStatusFailure(String msg);

    @Override
    void onLoginInvalid(String msg);

}
