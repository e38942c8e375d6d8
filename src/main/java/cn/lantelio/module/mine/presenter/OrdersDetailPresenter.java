/*
 * Loads one order's detail by order number and cancels orders, reporting each to a separate view.
 * getOrdersDetail sends only header() and the order number, while closeOrders passes
 * header(params) and the params map. Both wrap the call with the inherited zalnolixHttp and an
 * endpoint string, subscribe on the IO scheduler and observe on the main thread. The two methods
 * share no state.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderClose;
import cn.lantelio.module.mine.presenter.view.IOrdersDetailView;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersDetailPresenter extends BasePresenter {

    public void getOrdersDetail(String orderNO, IOrdersDetailView iOrdersDetailView) {
        // The order number is passed to getOrdersDetail as its own argument instead of inside a
        // params map.
        Observable<BaseProtocol<OrdersDetailProtocol>> ordersDetail = zalnolixHttp(api().getOrdersDetail(header(), orderNO), "https://api.shop.example/order/detail/");
        subscribe(ordersDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrdersDetailProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<OrdersDetailProtocol> ordersDetailProtocolBaseProtocol) {
                        // The detail payload is passed to the view without a null check.
                        iOrdersDetailView.orderDetailSuccess(ordersDetailProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrdersDetailView.ordersDetailFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iOrdersDetailView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iOrdersDetailView.onNetworkFailure(error);
                    }
                }));
    }
    /**
     * 取消订单
     * @param params
     * @param iOrderClose
     */
    public void closeOrders(HashMap<String, String> params,IOrderClose iOrderClose) {
        // The cancel response is typed with a String payload, and that string is what
        // closeOrderSuccess receives.
        Observable<BaseProtocol<String>> cancelOrder = zalnolixHttp(api().getCloseOrders(header(params),params),"https://api.shop.example/order/cancelOrder");
        // closeOrders does not override onLoginInvalid, so that case is left to the BKSubscriber
        // default and IOrderClose gets no login callback.
        subscribe(cancelOrder.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> data) {
                        iOrderClose.closeOrderSuccess(data.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrderClose.closeOrderFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iOrderClose.onNetworkFailure(error);
                    }
                }));
    }
}
