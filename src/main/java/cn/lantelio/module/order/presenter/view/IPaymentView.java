/*
 * Callbacks for the payment screen, in success/failure pairs, one pair per request: order total,
 * paying, Alipay and global Alipay info, WeChat Pay info, balance, actual amount, three coupon
 * lists, payable times, order limits and postage payment. Most successes receive typed holders
 * nested in PayOrderActivity, or AccountBalance or Amount. payOrdersSuccess, payPostageSuccess and
 * the three coupon-list successes instead pass plain strings for the implementing screen to
 * interpret. Every failure method takes only a message.
 */
package cn.lantelio.module.order.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.module.order.protocol.Amount;

public interface IPaymentView extends IView {

    void getOrdersTotolCostSuccess(PayOrderActivity.OrderCostAmount costAmount);

    void getOrdersTotolCostFailure(String message);

    void payOrdersSuccess(String jsonResult);

    void payOrdersFailure(String message);

    void getAlipayInfoSuccess(PayOrderActivity.AlipayInfoResult alipayInfoResult);

    void getAlipayInfoFailure(String message);

    void getGlobalAlipayInfoSuccess(PayOrderActivity.AlipayInfoResult  alipayInfoResult);

    void getGlobalAlipayInfoFailure(String message);

    void getWXPayInfoSuccess(PayOrderActivity.WXPayInfoResult wxInfoResult);

    void getWXPayInfoFailure(String message);

    void paymentInfoSuccess(AccountBalance result);

    void paymentInfoFailure(String message);

    void getActuallyAmountSuccess(Amount amount);

    void getActuallyAmountFailure(String message);

    /**
     * Takes a String rather than a typed object, so the implementing screen must parse the coupon
     * list itself.
     */
    void getUnUsedCouponListSuccess(String json);

    void getUnUsedCouponListFailure(String message);

    void getOrderCanPayTimesSuccess(PayOrderActivity.OrderTime orderTime);

    void getOrderCanPayTimesFailure(String message);

    void getQuoteCouponListSuccess(String data);

    void getQuoteCouponListFailure(String message);

    void getSpecificCouponListSuccess(String data);

    void getSpecificCouponListFailure(String message);

    void getOrderLimitInfoSuccess(PayOrderActivity.OrderLimitInfo orderLimitInfo);

    void getOrderLimitInfoFailure(String message);

    void payPostageSuccess(String message);

    void payPostageFailure(String message);
}
