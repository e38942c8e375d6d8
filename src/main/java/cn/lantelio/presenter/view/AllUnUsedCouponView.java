/*
 * Unused-coupon result callbacks, plus the login-invalid and update-app hooks inherited from
 * IBaseView.
 */
package cn.lantelio.presenter.view;

public interface AllUnUsedCouponView extends IBaseView {
    void getCouponSuccess(String body);

    void getCouponFailure(String msg);
}
