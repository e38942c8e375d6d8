/*
 * Fetches the details of a points coupon and requests its exchange, reporting each outcome to the
 * IExchangeCouponView given at construction. Both methods reject an empty id locally and otherwise
 * send it under "couponId" through zalnolixHttp. The call runs on an I/O thread, and callbacks
 * arrive on the main thread. Each subscription is passed to BasePresenter.subscribe.
 */
package cn.lantelio.module.sign.presenter;

import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.sign.presenter.view.IExchangeCouponView;
import cn.lantelio.module.sign.protocol.CouponInfoDTO;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeCouponPresenter extends BasePresenter {

    /**
     * Receives the results of both requests; it is set once in the constructor and never replaced.
     */
    private IExchangeCouponView couponView;


    public ExchangeCouponPresenter(IExchangeCouponView couponView) {
        this.couponView = couponView;
    }

    public void getCouponInfo(String couponId) {

        // TextUtils.isEmpty is true for both null and "", so no request is made and the failure
        // callback fires at once with a fixed message.
        if (TextUtils.isEmpty(couponId)) {
            couponView.getCouponInfoFailure("请求参数异常");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("couponId", couponId);

        // The same map goes to header(map) and serves as the request parameters.
        Subscription subscription = zalnolixHttp(api().getCouponInfo(header(map), map),
                "https://api.shop.example/integralCoupon/info")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CouponInfoDTO>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        couponView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<CouponInfoDTO> t) {
                        // Only the payload is passed on; the wrapping BaseProtocol is dropped.
                        couponView.getCouponInfoSuccess(t.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        couponView.getCouponInfoFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        // Network errors go to a shared view callback, kept apart from
                        // server-reported failures.
                        couponView.onNetworkFailure(message);
                    }
                });

        subscribe(subscription);
    }

    /**
     * Mirrors getCouponInfo but reports to the exchange-specific success and failure callbacks.
     */
    public void exchangeIntegral(String couponId) {
        if (TextUtils.isEmpty(couponId)) {
            couponView.getExchangeCouponFailure("请求参数异常");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("couponId", couponId);

        Subscription subscription = zalnolixHttp(api().getExchangeCoupon(header(map), map),
                "https://api.shop.example/integralCoupon/exchangeCoupon")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {


                    @Override
                    protected void onLoginInvalid(String msg) {
                        couponView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<String> t) {
                        // The returned string is ignored; the view only learns that the exchange
                        // succeeded.
                        couponView.getExchangeCouponSuccess();
                    }

                    @Override
                    protected void onFailure(String message) {
                        couponView.getExchangeCouponFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        couponView.onNetworkFailure(message);
                    }
                });
        subscribe(subscription);
    }
}
