/*
 * Requests the express amount for an order split, and requests the split itself, reporting each
 * result to the view passed with that call. Both methods build their API call from header(map) and
 * the caller's map, pass it through zalnolixHttp with an endpoint string, run on the io scheduler
 * and deliver on the Android main thread. No state is kept between the two calls, and neither call
 * depends on the other having run.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.Amountresult;
import cn.lantelio.module.mine.presenter.view.ISpiltOrder;
import cn.lantelio.module.mine.presenter.view.ISplitOrderExpressView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplitOrderPresenter extends BasePresenter {

    /**
     * The amount arrives as the Amountresult data of the response. All four outcomes, including
     * login-invalid, are forwarded to the view.
     */
    public void getSplitExpressAmount(HashMap<String,String>map, final ISplitOrderExpressView iSplitOrderExpressView){
        subscribe(zalnolixHttp(api().getSpiltOrderAmmount(header(map),map),"https://api.shop.example/order/splitExpressAmount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Amountresult>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Amountresult> amountresultBaseProtocol) {
                        iSplitOrderExpressView.splitExpressAmountSuccess(amountresultBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iSplitOrderExpressView.splitExpressAmountFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        iSplitOrderExpressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iSplitOrderExpressView.onNetworkFailure(status);
                    }
                }));

    }

    /**
     * The split result is the response's String data. This request has no onLoginInvalid override,
     * so a login-invalid status is left to BKSubscriber rather than passed to the view.
     */
    public void splitOrder(HashMap<String,String>map, final ISpiltOrder iSpiltOrder){
        subscribe(zalnolixHttp(api().getSpiltOrder(header(map),map),"https://api.shop.example/order/payedDoSplit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        iSpiltOrder.splitOrderSuccess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iSpiltOrder.splitOrderFailure(s);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iSpiltOrder.onNetworkFailure(status);
                    }
                }));
    }
}
