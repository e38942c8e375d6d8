/*
 * Drives the payment screen through one IPaymentView. Each public method builds a HashMap of
 * request fields, or none, and passes it to header and the matching api() call. The Observable is
 * wrapped with zalnolixHttp and a label string, run on the io scheduler and observed on the
 * Android main thread, and the Subscription is registered with BasePresenter.subscribe. Every
 * subscriber overrides all four BKSubscriber hooks: success and failure go to a method-specific
 * pair on the view, and login-invalid and network failures go to the view's shared handlers. The
 * methods keep no state between calls apart from the view.
 */
package cn.lantelio.module.order.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.module.order.presenter.view.IPaymentView;
import cn.lantelio.module.order.protocol.Amount;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentPresenter extends BasePresenter {

    /**
     * Sole recipient of results, set once by the constructor and shared by every request. If
     * requests overlap, their callbacks reach this view in whatever order the responses arrive.
     */
    private IPaymentView payView;

    public PaymentPresenter(IPaymentView payView) {
        this.payView = payView;
    }

    //获取订单总金额
    public void confirmOrdersMoney(String ids) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_no", ids);

        Observable observable = api().confirmOrdersMoney(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/total")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.OrderCostAmount>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.OrderCostAmount> baseProtocol) {
                                payView.getOrdersTotolCostSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getOrdersTotolCostFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //获取支付信息
    public void getPaymentInfo() {
        // Takes no parameters. The reply type AccountBalance and the label string match
        // BalancePresenter.getAccountBalance, but the api() method called here is getPaymentInfo.
        Observable observable = api().getPaymentInfo(header());
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/account/balance")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<AccountBalance>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<AccountBalance> baseProtocol) {
                                payView.paymentInfoSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.paymentInfoFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //支付订单
    public void payOrders(String orderIds, String accountType, String couponCode, String sugarMoney) {
        // Four fields go out together: order numbers, account type, coupon code and sugar amount.
        // The coupon is keyed shopping_ticket_code here, unlike the shopping_tickets key used by
        // the Alipay and amount requests below. Null arguments are stored as null map values;
        // nothing is defaulted.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_no", orderIds);
        hashMap.put("account_type", accountType);
        hashMap.put("shopping_ticket_code", couponCode);
        hashMap.put("sugar_amount", sugarMoney);
        Observable observable = api().payOrders(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/order")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<String>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<String> baseProtocol) {
                                // The success payload is a plain String from BaseProtocol<String>,
                                // forwarded without parsing.
                                payView.payOrdersSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.payOrdersFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    //支付邮费
    public void payPostage(String orderIds, String orderItemIds, String accountType) {
        // Sends order_item_ids next to order_no and account_type, each exactly as given. It uses
        // its own api() method and label, separate from payOrders.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_no", orderIds);
        hashMap.put("order_item_ids", orderItemIds);
        hashMap.put("account_type", accountType);

        Observable observable = api().payPostage(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/split-order-express")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<String>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<String> baseProtocol) {
                                payView.payPostageSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.payPostageFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 获取支付宝订单信息
     *
     * @param orderNo           订单编号
     * @param shopping_tickets  购物券
     */
    public void getGlobalAlipayInfo(String orderNo, String shopping_tickets) {
        // Sends only order_no and shopping_tickets; unlike getInlandAlipayInfo, there is no
        // sugar_amount field. Both variants parse AlipayInfoResult, but this one reports through
        // the getGlobalAlipayInfo pair on the view.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_no", orderNo);
        hashMap.put("shopping_tickets", shopping_tickets);

        Observable observable = api().getGlobalAlipayInfo(header(hashMap), hashMap);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/global-alipay-info")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.AlipayInfoResult>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.AlipayInfoResult> baseProtocol) {
                                payView.getGlobalAlipayInfoSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getGlobalAlipayInfoFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 获取国内订单的支付宝信息
     *
     * @param orderNo           订单编号
     * @param shopping_tickets  购物券
     * @param sugar_amount      半糖币的数量
     */
    public void getInlandAlipayInfo(Context context, String orderNo, String shopping_tickets, String sugar_amount) {
        // Calls api().getGlobalAlipayInfoByChina under the inland label and adds sugar_amount to
        // the two fields the global variant sends. Results reach the getAlipayInfo pair, so which
        // view method fires tells the inland reply from the global one.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("shopping_tickets", shopping_tickets);
        map.put("sugar_amount", sugar_amount);

        Observable observable = api().getGlobalAlipayInfoByChina(header(map), map);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/inland-alipay-info")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.AlipayInfoResult>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.AlipayInfoResult> baseProtocol) {
                                payView.getAlipayInfoSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getAlipayInfoFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 获取国内订单的微信支付信息
     *
     * @param orderNo 订单编号
     */
    public void getWXPayInfo(String orderNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        // user_ip is always sent, with an empty value; only order_no comes from the caller.
        map.put("user_ip", "");

        Observable observable = api().getWXPayInfo(header(map), map);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/wx-pay-info")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.WXPayInfoResult>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.WXPayInfoResult> baseProtocol) {
                                payView.getWXPayInfoSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getWXPayInfoFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 获取用户购买订单的限制信息
     */
    public void getOrderLimitInfo() {
        // No parameters, so header() is built without a map. The OrderLimitInfo reply is forwarded
        // as-is.
        Observable observable = api().getOrderLimitInfo(header());
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/limit-info")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.OrderLimitInfo>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.OrderLimitInfo> baseProtocol) {
                                payView.getOrderLimitInfoSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getOrderLimitInfoFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 计算实际支付金额
     *
     * @param orderNo          订单编号
     * @param shopping_tickets 购物券
     * @param sugarMoney       半糖币数量
     */
    public void getActuallyAmount(Context context, String orderNo, String shopping_tickets, String sugarMoney) {
        // Sends the same three fields as getInlandAlipayInfo, under the same keys: order_no,
        // shopping_tickets and sugar_amount. The reply is parsed as an Amount and forwarded
        // unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("shopping_tickets", shopping_tickets);
        map.put("sugar_amount", sugarMoney);

        Observable observable = api().getActuallyAmount(header(map), map);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/pay/calc-actually-amount")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<Amount>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<Amount> baseProtocol) {
                                payView.getActuallyAmountSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getActuallyAmountFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

    /**
     * 获取此订单还可以支付几次
     *
     * @param mOrderNo 订单编号
     */
    public void getOrderCanPayTimes(String mOrderNo) {
        // Only order_no is sent. The reply is parsed as PayOrderActivity.OrderTime and handed to
        // getOrderCanPayTimesSuccess without inspection.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", mOrderNo);

        Observable observable = api().getOrderCanPayTimes(header(map), map);
        Subscription subscription =
                zalnolixHttp(observable, "https://api.shop.example/order/canPayTimes")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<PayOrderActivity.OrderTime>>() {

                            @Override
                            protected void onSuccess(BaseProtocol<PayOrderActivity.OrderTime> baseProtocol) {
                                payView.getOrderCanPayTimesSuccess(baseProtocol.data);
                            }

                            @Override
                            protected void onFailure(String errorMsg) {
                                payView.getOrderCanPayTimesFailure(errorMsg);
                            }

                            @Override
                            protected void onLoginInvalid(String errorMsg) {
                                payView.onLoginInvalid(errorMsg);
                            }

                            @Override
                            protected void onNetworkFailure(String errorMsg) {
                                payView.onNetworkFailure(errorMsg);
                            }
                        });
        subscribe(subscription);
    }

}
