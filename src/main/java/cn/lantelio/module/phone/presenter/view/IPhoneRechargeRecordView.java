/*
 * Callback contract through which a presenter gives its view a page of recharge records, a failure
 * message, or a network error.
 */
package cn.lantelio.module.phone.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.phone.protocol.RecharRecordListProtocol;

public interface IPhoneRechargeRecordView extends IView  {
	/** 获取充值记录成功 */
	void getPhoneRechargeRecordSuccess(RecharRecordListProtocol protocol);
	/** 获取充值记录失败 */
	void getPhoneRechargeRecordFailure(String msg);
	/** 网络异常 */
	void onNetworkFailure(String msg);
}
