/*
 * Fetches the logistics list for an order and reports it to an ILogisticsView. The request built
 * from the caller's params is wrapped by the inherited zalnolixHttp together with an endpoint
 * string. The chain subscribes on the IO scheduler and observes on the Android main thread, so
 * every view callback runs on the UI thread. Each BKSubscriber hook forwards one outcome to the
 * view: success, failure message, invalid login or network error.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.LogisticsProtocol;
import cn.lantelio.module.mine.presenter.view.ILogisticsView;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsPresenter extends BasePresenter {

    public void getLogistics(HashMap<String, String> params, ILogisticsView iLogisticsView) {
        // Here params go straight to getLogistics, with no header(...) argument built from them.
        Observable<BaseProtocol<List<LogisticsProtocol>>> orders_logistic = zalnolixHttp(api().getLogistics(params), "https://api.shop.example/order/logistics-v2");
        subscribe(orders_logistic.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<List<LogisticsProtocol>>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<List<LogisticsProtocol>> listBaseProtocol) {
                        // Only the data payload is passed on, without a null check, so the view
                        // must cope with a null list.
                        iLogisticsView.logisticsListSuccess(listBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iLogisticsView.logisticsListFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iLogisticsView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iLogisticsView.onNetworkFailure(error);
                    }
                }));
    }
}
