/*
 * Coupon-count callbacks, with IBaseView adding the login-invalid and update-app notifications.
 */
package cn.lantelio.presenter.view;

public interface CouponCountView extends IBaseView {
    void getCouponCountSuccess(String body);

    void getCouponCountFailure(String msg);
}
