/*
 * Fetches coupon count details through AsyncHttpUtils.loadData. The helper's login-invalid,
 * failure or success string goes to the view given at construction, and each call is skipped when
 * that view is null.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.CouponCountView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

public class CouponCountPresenter {
    private CouponCountView couponCountView;
    public CouponCountPresenter(CouponCountView couponCountView){
        this.couponCountView = couponCountView;
    }

    /**
     * This sends no params; resultST is passed to loadData right after the context. The method
     * returns before any callback runs.
     */
    public void getCouponCount(Context context,String resultST){
        String url = "https://api.mall.example/shopping-tick/detail";
        AsyncHttpUtils.loadData(context,resultST,url,null,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String loginInfo) {
                if (null != couponCountView) {
                    couponCountView.loginInvalid(loginInfo);
                }
            }

            @Override
            public void failure(String json) {
                // The helper's failure string reaches the view unchanged.
                if (null != couponCountView) {
                    couponCountView.getCouponCountFailure(json);
                }
            }

            @Override
            public void success(String json) {
                if (null != couponCountView) {
                    couponCountView.getCouponCountSuccess(json);
                }
            }
        });
    }
}
