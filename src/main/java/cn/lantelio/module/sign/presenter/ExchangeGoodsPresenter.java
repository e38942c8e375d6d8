/*
 * Loads the details of a points-exchange item and confirms its exchange, routing results to the
 * IExchangeGoodsView supplied at construction. Both calls skip the request when the id is null or
 * empty, and otherwise send it under "exchangeId". The request runs on an I/O thread and calls
 * back on the main thread. Login-expired and network errors go to shared view callbacks, and other
 * failures go to each method's own failure callback.
 */
package cn.lantelio.module.sign.presenter;

import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.sign.presenter.view.IExchangeGoodsView;
import cn.lantelio.module.sign.protocol.ExchangeGoodsProtocol;
import cn.lantelio.module.sign.protocol.GoodsInfoDTO;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeGoodsPresenter extends BasePresenter {

    /**
     * Set once in the constructor; every callback of both requests goes to it.
     */
    private IExchangeGoodsView goodsView;

    public ExchangeGoodsPresenter(IExchangeGoodsView goodsView) {
        this.goodsView = goodsView;
    }

    public void getGoodsInfo(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            goodsView.getGoodsInfoFailure("请求参数异常");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        // The goods id travels under "exchangeId", the same key exchangeGoods uses.
        map.put("exchangeId", goodsId);
        Subscription subscription = zalnolixHttp(api().getGoodInfo(header(map), map), "https://api.shop.example/integralGoods/info")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<GoodsInfoDTO>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        goodsView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<GoodsInfoDTO> t) {
                        // Only the payload reaches the view, not the wrapping BaseProtocol.
                        goodsView.getGoodsInfoSuccess(t.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        goodsView.getGoodsInfoFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        goodsView.onNetworkFailure(message);
                    }
                });

        subscribe(subscription);
    }

    /**
     * Although the parameter is named couponId, it is sent as the exchange id, the same value
     * getGoodsInfo takes.
     */
    public void exchangeGoods(String couponId) {

        if (TextUtils.isEmpty(couponId)) {
            goodsView.getExchangeGoodsFailure("请求参数异常");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("exchangeId", couponId);

        Subscription subscription = zalnolixHttp(api().getExchangeGood(header(map), map), "https://api.shop.example/integralGoods/exchangeConfirm")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ExchangeGoodsProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        goodsView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<ExchangeGoodsProtocol> t) {
                        // The response can hold several orders, each with several items; only the
                        // first item of the first order reaches the view.
                        goodsView.getExchangeGoodsSuccess(t.data.orders.get(0).order_items.get(0));
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Server-reported failures of the confirm step go to the exchange-specific
                        // callback, not the info one.
                        goodsView.getExchangeGoodsFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        goodsView.onNetworkFailure(message);
                    }
                });
        subscribe(subscription);
    }
}
