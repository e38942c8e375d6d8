/*
 * Loads the paged list of business orders and the detail of a single order, each delivered to its
 * own view interface. Both methods follow one shape: api() builds the call from header(params) and
 * the same params, and the inherited zalnolixHttp wraps it with an endpoint string. The chain runs
 * its work on the IO scheduler and observes on the Android main thread. The anonymous BKSubscriber
 * then maps success, failure, network failure and login invalidation one-to-one onto view methods.
 * The two methods share no state and can be called in any order.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.MarketOrdersListProtocol;
import cn.lantelio.module.mine.presenter.view.IMarketOrdersDetailView;
import cn.lantelio.module.mine.presenter.view.IMarketOrdersListView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketOrderPresenter extends BasePresenter {
    /**
     * 获取业务订单列表
     *
     * @param params
     * @param iMarketOrdersListView
     */
    public void getMarketOrderList(HashMap<String, String> params, IMarketOrdersListView iMarketOrdersListView) {
        // header(params) is computed from the same map that is then sent as the parameters, so any
        // change made to params before this line affects both arguments.
        Observable<BaseProtocol<MarketOrdersListProtocol>> marketOrdersList = zalnolixHttp(api().getMarketOrdersList(header(params), params), "https://api.shop.example/store/orderListPage");
        subscribe(marketOrdersList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<MarketOrdersListProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MarketOrdersListProtocol> result) {
                        // result.data is handed over without a check, so the list view must handle
                        // a null payload.
                        iMarketOrdersListView.getOrdersListSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iMarketOrdersListView.getOrdersListFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iMarketOrdersListView.onNetworkFailure(error);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iMarketOrdersListView.onLoginInvalid(errorMsg);
                    }
                }));
    }

    /**
     * 获取业务订单详情
     *
     * @param params
     * @param iMarketOrdersDetailView
     */
    public void getMarketOrderDetail(HashMap<String, String> params, IMarketOrdersDetailView iMarketOrdersDetailView) {
        // The detail call uses StorePayInfoProtocol as its response type, so the detail view
        // receives that object rather than an entry of the order list.
        Observable<BaseProtocol<StorePayInfoProtocol>> marketOrdersDetail = zalnolixHttp(api().getMarketOrdersDetail(header(params), params), "https://api.shop.example/store/getOrder");
        subscribe(marketOrdersDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<StorePayInfoProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<StorePayInfoProtocol> result) {
                        // The detail view gets result.data as it is, again without a null check.
                        iMarketOrdersDetailView.getOrdersDetailSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iMarketOrdersDetailView.getOrdersDetailFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iMarketOrdersDetailView.onNetworkFailure(error);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iMarketOrdersDetailView.onLoginInvalid(errorMsg);
                    }
                }));
    }
}
