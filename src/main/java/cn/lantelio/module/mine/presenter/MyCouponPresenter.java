/*
 * Lists the user's coupons and redeems an exchange code, and reports both through one
 * IMyCouponView. Each method builds its call from header(params) and params, wraps it with the
 * inherited zalnolixHttp and an endpoint string, subscribes on the IO scheduler and observes on
 * the main thread. Unlike the failure and network hooks, the login-invalid hooks first run the
 * BKSubscriber default and only then notify the view, so both reactions happen in that order.
 */
package cn.lantelio.module.mine.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.CouponProtocol;
import cn.lantelio.module.mine.presenter.view.IMyCouponView;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCouponPresenter extends BasePresenter{
    /**
     * 我的优惠券列表
     * @param params
     * @param mCouponView
     */
    public void getMyCoupon(Context mContext, HashMap<String, String> params, IMyCouponView mCouponView) {
        Observable<BaseProtocol<CouponProtocol>> couponListV = zalnolixHttp(api().getMyCouponList(header(params),params),"https://api.shop.example/shopping-tick/list_v3");
        subscribe(couponListV.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CouponProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CouponProtocol> data) {
                        // A null response object is dropped silently, and neither a success nor a
                        // failure callback reaches the view for it.
                        if (data!=null){
                            // The view receives two values from the payload, the coupon rows and
                            // the useType field, in that order.
                            mCouponView.getCouponListSuccess(data.data.rows,data.data.useType);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mCouponView.getCouponListFailure(msg);
                    }
                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        // Calling super first lets the base subscriber handle the invalid login
                        // before the view reacts to it.
                        super.onLoginInvalid(errorMsg);
                        mCouponView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        mCouponView.onNetworkFailure(error);
                    }
                }));
    }

    /**
     * 优惠券兑换
     * @param params
     * @param mCouponView
     */
    public void getExchangeCoupon(HashMap<String, String> params, IMyCouponView mCouponView){
        // The response is typed as a raw BaseProtocol and passed whole to the view, so the view
        // reads any status fields itself.
        Observable<BaseProtocol> exchangeCoupon = zalnolixHttp(api().exchangeCoupon(header(params),params),"https://api.shop.example/shopping-tick/userRedeemCodeExchange");
        subscribe(exchangeCoupon.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol data) {
                        // The view gets the full response object, not a data field, because there
                        // is no typed payload to unwrap.
                        mCouponView.exchangeCouponSuccess(data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mCouponView.exchangeCouponFailure(msg);
                    }
                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        // As in the list request, the base handling runs before the view is told
                        // about the invalid login.
                        super.onLoginInvalid(errorMsg);
                        mCouponView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        mCouponView.onNetworkFailure(error);
                    }
                }));
    }

}
