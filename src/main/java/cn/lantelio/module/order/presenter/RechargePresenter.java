/*
 * Starts an Alipay top-up. AlipayRecharge puts the amount string under money and passes the map to
 * header and api().AliRecharge. The wrapped call runs on the io scheduler, and its OrderInfo
 * result or failure returns to the RechargeView on the main thread. The Subscription is then
 * registered with BasePresenter.subscribe.
 */
package cn.lantelio.module.order.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.order.presenter.view.RechargeView;
import cn.lantelio.module.order.protocol.OrderInfo;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargePresenter extends BasePresenter {
    /**
     * View for every result, set by the only constructor.
     */
    private RechargeView mRv;

    public RechargePresenter(RechargeView rechargeView) {
        this.mRv = rechargeView;
    }

    /**
     * money is sent exactly as given, with no parsing or formatting; for example, "10.00" stays
     * "10.00".
     */
    public void AlipayRecharge(String money) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("money",money);

        Observable observable = api().AliRecharge(header(hashMap), hashMap);
        Subscription subscription = zalnolixHttp(observable, "https://api.shop.example/recharge/alipay").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrderInfo>>() {

                    @Override
                    protected void onSuccess(BaseProtocol<OrderInfo> baseProtocol) {
                        // The OrderInfo is forwarded unchanged, with no null check on data.
                        mRv.aliPaySuccess(baseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        mRv.aliPayFailure(errorMsg);
                    }

                    // Only three hooks are overridden, so onNetworkFailure falls to BKSubscriber's
                    // inherited behaviour.
                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        mRv.onLoginInvalid(errorMsg);
                    }
                });
        subscribe(subscription);
    }
}
