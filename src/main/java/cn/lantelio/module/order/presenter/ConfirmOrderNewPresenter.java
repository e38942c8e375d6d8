/*
 * Runs the three checkout requests: confirm, default address and submit. The presenter keeps no
 * view field, so each method takes its listener as an argument and the anonymous BKSubscriber
 * captures it. Each request is built by api(), wrapped by zalnolixHttp with a label string, run on
 * the io scheduler, observed on the Android main thread and registered through
 * BasePresenter.subscribe. Confirm and submit pass the caller's map both to header(param) and as
 * the request parameters, while getDefaultAddress uses only header().
 */
package cn.lantelio.module.order.presenter;

import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;
import cn.lantelio.module.order.presenter.view.IConfirmOrderViewNew;
import cn.lantelio.module.order.presenter.view.IOrderGetAddressView;
import cn.lantelio.module.order.presenter.view.ISubmitOrderView;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmOrderNewPresenter extends BasePresenter {

    //获取结算的新接口
    public void confirmOrders(HashMap<String, String> param, final IConfirmOrderViewNew orderView) {
        // The caller's map goes as-is to both header(param) and the api call. The presenter adds
        // no entries to it, so the caller builds and owns every field sent.
        Observable observable = api().confirmOrders(header(param), param);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/confirm")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<ConfirmNewOrderResultProtocol>>() {

                            // The ConfirmNewOrderResultProtocol is forwarded unchanged, with no
                            // null check on data.
                            @Override
                            protected void onSuccess(BaseProtocol<ConfirmNewOrderResultProtocol> baseProtocol) {
                                orderView.confirmOrderSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                orderView.confirmOrderFailure(errorMsg);
                            }

                            // Login-invalid and network failures go to the view's shared handlers,
                            // not to the confirmOrder success and failure pair.
                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                orderView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                orderView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //获取默认地址
    public void getDefaultAddress(final IOrderGetAddressView iOrderGetAddressView) {
        // Sends no body parameters, so header() is built without a map.
        Observable observable = api().getDefaultAddress(header());
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/deliver-address/default")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<DefaultAddressProtocol>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<DefaultAddressProtocol> baseProtocol) {
                                // An absent address becomes null. If data is null, or deliverId is
                                // null or empty (TextUtils.isEmpty covers both),
                                // getDefaultAddressSuccess(null) is called. So the view sees a
                                // success carrying null rather than a half-filled object. Example:
                                // deliverId "" gives null, while deliverId "12" passes the whole
                                // object through.
                                if (null != baseProtocol.data) {
                                    if (TextUtils.isEmpty(baseProtocol.data.deliverId)) {
                                        iOrderGetAddressView.getDefaultAddressSuccess(null);
                                    } else {
                                        iOrderGetAddressView.getDefaultAddressSuccess(baseProtocol.data);
                                    }
                                } else {
                                    iOrderGetAddressView.getDefaultAddressSuccess(null);
                                }
                            }

                            // A failure reaches getDefaultAddressFailure, which is separate from
                            // the null success above. So the view can tell "no default address"
                            // apart from an error.
                            @Override
                            protected void onFailure(String errorMsg) {
                                iOrderGetAddressView.getDefaultAddressFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                iOrderGetAddressView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                iOrderGetAddressView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //提交订单
    public void submitOrders(HashMap<String, String> param, final ISubmitOrderView iSubmitOrderView) {
        // Same shape as confirmOrders: the caller's map goes to both header(param) and the api
        // call unchanged.
        Observable observable = api().submitOrders(header(param), param);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/submit")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<SubmitResultProtocol>>() {

                            // The SubmitResultProtocol is forwarded unchanged; unlike
                            // getDefaultAddress, an empty result is not mapped to null.
                            @Override
                            protected void onSuccess(BaseProtocol<SubmitResultProtocol> baseProtocol) {
                                iSubmitOrderView.submitOrdersSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                iSubmitOrderView.submitOrdersFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                iSubmitOrderView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                iSubmitOrderView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }
}
