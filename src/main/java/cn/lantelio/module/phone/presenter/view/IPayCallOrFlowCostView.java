/*
 * Callback contract a presenter uses to give its view the recharge face-value shelf, a failure
 * message, or a network error.
 */
package cn.lantelio.module.phone.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.phone.protocol.PhoneChargeShelfProtocol;

public interface IPayCallOrFlowCostView extends IView {
    /** 获取充值面值成功 */
    void getChargeShelfSuccess(PhoneChargeShelfProtocol protocol);
    /** 获取充值面值失败 */
    void getChargeShelfFailure(String msg);
    /** 网络异常 */
    void onNetworkFailure(String msg);

}
