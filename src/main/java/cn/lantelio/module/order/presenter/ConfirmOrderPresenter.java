/*
 * Runs checkout requests for one stored IConfirmOrderView. confirmOrders and submitOrders wrap a
 * single content string in a map under the key data, send that map to header and the api call, and
 * route results to the stored view. getDefaultAddress sends only header(). Each chain runs on the
 * io scheduler, observes on the Android main thread and is registered via BasePresenter.subscribe.
 * None of the subscribers override onNetworkFailure, so network errors go to BKSubscriber's own
 * handling instead of the view.
 */
package cn.lantelio.module.order.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;
import cn.lantelio.module.order.presenter.view.IConfirmOrderView;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;
import cn.lantelio.utils.LogUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmOrderPresenter extends BasePresenter {

    /**
     * Target of every callback; only the one-argument constructor assigns it.
     */
    private IConfirmOrderView orderView;

    public ConfirmOrderPresenter(IConfirmOrderView orderView) {
        this.orderView = orderView;
    }

    /**
     * Leaves orderView null.
     */
    public ConfirmOrderPresenter() {

    }

    //获取结算的新接口
    public void confirmOrders(Context context, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("data", content);

        Observable observable = api().confirmOrders(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/confirm")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<ConfirmNewOrderResultProtocol>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<ConfirmNewOrderResultProtocol> baseProtocol) {
                                orderView.confirmOrderSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                orderView.confirmOrderFailure(errorMsg);
                            }

                            // Only three hooks are overridden here, so a network failure falls to
                            // BKSubscriber's inherited onNetworkFailure.
                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                orderView.onLoginInvalid(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //获取默认地址
    public void getDefaultAddress() {
        Observable observable = api().getDefaultAddress(header());
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/deliver-address/default")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<DefaultAddressProtocol>>() {

                            // The data is passed straight through, without the null or
                            // empty-deliverId mapping that ConfirmOrderNewPresenter applies. The
                            // view receives whatever object the response held.
                            @Override
                            protected void onSuccess(BaseProtocol<DefaultAddressProtocol> baseProtocol) {
                                orderView.getDefaultAddressSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                orderView.getDefaultAddressFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                orderView.onLoginInvalid(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //提交订单
    public void submitOrders(String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Appending "" turns a null content into the four-character string "null", so a null
        // argument is sent as that text rather than as a null map value. Any other string passes
        // unchanged.
        hashMap.put("data", content + "");
        // Logs the map's toString, which for content abc reads {data=abc}.
        LogUtils.show("------------->", hashMap.toString());
        Observable observable = api().submitOrders(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/submit")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<SubmitResultProtocol>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<SubmitResultProtocol> baseProtocol) {
                                orderView.submitOrdersSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                orderView.submitOrdersFailure(errorMsg);
                            }

                            // As in confirmOrders, only three hooks are overridden, and network
                            // failures stay with BKSubscriber's default handling.
                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                orderView.onLoginInvalid(errorMsg);
                            }
                        });
        subscribe(subscription);
    }
}
