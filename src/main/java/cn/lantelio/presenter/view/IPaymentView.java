/*
 * Payment screen callbacks covering unused and specific coupon lists, global Alipay info, order
 * total cost, payment info, order payment, order limit info and postage payment. Each operation
 * has a success method and a failure method taking a message.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IPaymentView {
    void getUnUsedCouponListSuccess(String body);

    void getUnUsedCouponListFailure(String message);

    /**
     * This interface extends nothing, so invalid login arrives here instead of through IBaseView's
     * loginInvalid.
     */
    void onLoginInvalid(String message);

    void getSpecificCouponListSuccess(String body);

    void getSpecificCouponListFailure(String message);

    void getGlobalAlipayInfoSuccess(String body);

    void getGlobalAlipayInfoFailure(String message);

    /**
     * The only success callback in this interface that receives a parsed JsonElement instead of a
     * raw string.
     */
    void getOrdersTotolCostSuccess(JsonElement body);

    void getOrdersTotolCostFailure(String message);

    void paymentInfoSuccess(String body);

    void paymentInfoFailure(String message);

    void payOrdersSuccess(String body);

    void payOrdersFailure(String message);

    void getOrderLimitInfoSuccess(String body);

    void getOrderLimitInfoFailure(String message);

    void payPostageSuccess(String body);

    void payPostageFailure(String message);
}
