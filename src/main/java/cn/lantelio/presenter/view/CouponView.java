/*
 * Coupon request callbacks; IBaseView supplies the login-invalid and update-app hooks.
 */
package cn.lantelio.presenter.view;

public interface CouponView extends IBaseView {
    void getCouponSuccess(String body);

    void getCouponFailure(String msg);
}
