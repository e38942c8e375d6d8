/*
 * Requests the recharge offers for one phone account, either call-charge offers or data offers.
 * The two requests send the same account_no parameter to different endpoints. Each result goes to
 * the same callbacks of the view passed to the constructor, so the view can't tell which request a
 * result came from. The network call runs on an IO thread and the callbacks run on the main
 * thread.
 */
package cn.lantelio.module.phone.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.phone.presenter.view.IPayCallOrFlowCostView;
import cn.lantelio.module.phone.protocol.PhoneChargeShelfProtocol;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 查询话费相关信息
 */
public class PayCallOrFlowCostPresenter extends BasePresenter {
    /**
     * Receives every result and error from both requests.
     */
    private IPayCallOrFlowCostView mCostView;

    public PayCallOrFlowCostPresenter(IPayCallOrFlowCostView costView) {
        mCostView = costView;
    }

    public void getPhoneCallChargeShelf(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account_no", phone);
        // subscribeOn moves the request to an IO thread, and observeOn delivers the callbacks on
        // the main thread, so the view can update its widgets inside them.
        subscribe(zalnolixHttp(api().getPhoneCallChargeShelf(header(params), params), "https://api.shop.example/mbop/getMobileShelfInfos")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PhoneChargeShelfProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<PhoneChargeShelfProtocol> protocol) {
                        // Passes the data field of the response to the view unchanged.
                        mCostView.getChargeShelfSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mCostView.getChargeShelfFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        // Network errors and invalid logins go to their own view callbacks,
                        // separate from server-side failures.
                        mCostView.onNetworkFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mCostView.onLoginInvalid(msg);
                    }
                }));
    }

    /**
     * Differs from the call-charge request only in the endpoint. If both requests are in flight at
     * once, the view gets both results in whatever order they arrive.
     */
    public void getPhoneFlowChargeShelf(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account_no", phone);
        subscribe(zalnolixHttp(api().getPhoneFlowChargeShelf(header(params), params), "https://api.shop.example/mbop/getTraficShelfInfos")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PhoneChargeShelfProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<PhoneChargeShelfProtocol> protocol) {
                        mCostView.getChargeShelfSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mCostView.getChargeShelfFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mCostView.onNetworkFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mCostView.onLoginInvalid(msg);
                    }
                }));
    }

}
