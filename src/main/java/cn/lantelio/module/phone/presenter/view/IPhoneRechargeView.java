/*
 * Callback contract for the recharge screen. A presenter reports the outcome of three requests to
 * the view: banner plus bound number, order submission, and payment-method details. Each request
 * has a success and a failure callback, and all three share one network-error callback.
 */
package cn.lantelio.module.phone.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.phone.protocol.BannerListAndBindMobileProtocol;
import cn.lantelio.module.phone.protocol.OrderProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderProtocol;

public interface IPhoneRechargeView extends IView {
	/** 广告banner 绑定的手机号  成功 */
	void getBannerInfoSuccess(BannerListAndBindMobileProtocol protocol);
	/** 广告 banner 绑定的手机号 失败 */
	void getBannerInfoFailure(String msg);
	/** 获取充值订单提交成功 */
	void submitRechargeOrderSuccess(OrderProtocol protocol);
	/** 获取充值订单提交 失败 */
	void submitRechargeOrderFailure(String msg);
	/** 获取充值支付方式信息  成功 */
	void getOrderAlipayInfoSuccess(PhoneRechargeOrderProtocol protocol);
	/** 获取充值支付方式信息  失败 */
	void getOrderAlipayInfoFailure(String msg);
	/** 网络异常 */
	void onNetworkFailure(String msg);
}
