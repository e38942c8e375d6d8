/*
 * Loads the unused coupon list through AsyncHttpUtils.loadData, passing the caller's st and no
 * parameters. Each of the three outcomes (success content, failure message, login invalid) goes to
 * AllUnUsedCouponView when it is not null.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.AllUnUsedCouponView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

public class AllUnUsedCouponPresenter {
    private AllUnUsedCouponView allUnUsedCouponView;

    public AllUnUsedCouponPresenter(AllUnUsedCouponView allUnUsedCouponView) {
        this.allUnUsedCouponView = allUnUsedCouponView;
    }

    public void getCouponList(final Context context, String st) {
        String url = "http://api.shop.example/shopping-tick/allUnsedList";
        // Unlike the area request, this uses the loadData overload that takes st, and
        // login-invalid results reach the view instead of being dropped.
        AsyncHttpUtils.loadData(context, st, url, null, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (allUnUsedCouponView != null) {
                    allUnUsedCouponView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (allUnUsedCouponView != null) {
                    allUnUsedCouponView.getCouponFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (allUnUsedCouponView != null) {
                    allUnUsedCouponView.getCouponSuccess(content);
                }
            }
        });
    }
}
