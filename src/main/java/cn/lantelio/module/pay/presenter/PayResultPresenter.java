/*
 * Fetches one store order by its order number and hands the order data, or a failure, to the view
 * passed with the call. The request runs on an io thread and the callbacks arrive on the main
 * thread.
 */
package cn.lantelio.module.pay.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.pay.presenter.view.IPayResultView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayResultPresenter extends BasePresenter {

    /**
     * The view is not kept in a field, so each call reports only to the view given with it, and
     * the returned subscription is not kept either.
     */
    public void getStoreOrder(String orderNo,IPayResultView view){
        HashMap<String,String> params = new HashMap<>();
        params.put("orderNo",orderNo);
        zalnolixHttp(api().getStoreOrder(header(params),params),"https://api.shop.example/store/getOrder")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<StorePayInfoProtocol>>() {
                    @Override
                    protected void onNetworkFailure(String msg) {
                        view.onNetworkFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        view.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<StorePayInfoProtocol> data) {
                        // data.data is passed on as is, so the view receives whatever the response
                        // held, null included.
                        view.onGetStoreOrderSuccess(data.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        view.onGetStoreOrderFailure(msg);
                    }
                });
    }
}
