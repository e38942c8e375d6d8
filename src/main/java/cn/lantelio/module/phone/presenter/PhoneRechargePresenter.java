/*
 * Drives the phone recharge screen with three requests: submitting a recharge order, fetching the
 * Alipay payment information for an order, and loading the banner data. Each call builds its
 * parameters, runs the request on an IO thread, and reports to the view on the main thread through
 * a success or failure callback of its own. The shared login-invalid and network-failure callbacks
 * are the same for all three. The presenter does not chain the calls, so whoever pays for an order
 * must pass its order number to getOrderAlipayInfo.
 */
package cn.lantelio.module.phone.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.phone.presenter.view.IPhoneRechargeView;
import cn.lantelio.module.phone.protocol.BannerListAndBindMobileProtocol;
import cn.lantelio.module.phone.protocol.OrderProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderProtocol;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 话费充值相关
 */
public class PhoneRechargePresenter extends BasePresenter {
    /**
     * The single view that receives the results of all three requests.
     */
    private IPhoneRechargeView mIPhoneRechargeView;

    public PhoneRechargePresenter(IPhoneRechargeView rechargeView) {
        mIPhoneRechargeView = rechargeView;
    }

    /**
     * Sends the account number, charge type, face price and sale price exactly as the caller gives
     * them, with no checks. The parameter keys here are camelCase, while the payment request uses
     * order_no, so each key has to match what its endpoint expects.
     */
    public void submitRechargeOrder(String phone, String chargeType, String facePrice, String salePrice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountNo", phone);
        params.put("chargeType", chargeType);
        params.put("facePrice", facePrice);
        params.put("salePrice", salePrice);
        // The header is built from the same parameter map, so it is built only after every
        // parameter has been put.
        subscribe(zalnolixHttp(api().submitRechargeOrder(header(params), params), "https://api.shop.example/mbop/submitOrder")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrderProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<OrderProtocol> protocol) {
                        // Hands the order result to the view, which has to pass its order number
                        // on for payment.
                        mIPhoneRechargeView.submitRechargeOrderSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIPhoneRechargeView.submitRechargeOrderFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mIPhoneRechargeView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIPhoneRechargeView.onNetworkFailure(msg);
                    }
                }));
    }

    /**
     * Fetches the Alipay payment information for the given order number.
     */
    public void getOrderAlipayInfo(String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        subscribe(zalnolixHttp(api().getOrderAlipayInfo(header(params), params), "https://api.shop.example/mbop/getOrderPayInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PhoneRechargeOrderProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<PhoneRechargeOrderProtocol> protocol) {
                        mIPhoneRechargeView.getOrderAlipayInfoSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIPhoneRechargeView.getOrderAlipayInfoFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mIPhoneRechargeView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIPhoneRechargeView.onNetworkFailure(msg);
                    }
                }));
    }

    public void getBannerInfo() {
        // This request has no parameters, so it uses the no-argument header() instead of one built
        // from a map.
        subscribe(zalnolixHttp(api().getPhoneRechargeBannerInfo(header()), "https://api.shop.example/mbop/getBannerInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<BannerListAndBindMobileProtocol>>() {

                    @Override
                    protected void onSuccess(BaseProtocol<BannerListAndBindMobileProtocol> protocol) {
                        // The same response carries the banner list together with the data about
                        // the bound mobile number.
                        mIPhoneRechargeView.getBannerInfoSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIPhoneRechargeView.getBannerInfoFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mIPhoneRechargeView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIPhoneRechargeView.onNetworkFailure(msg);
                    }
                }));
    }
}
