/*
 * Sends the order list, cancel, confirm and delete requests for a caller-supplied parameter map,
 * and reports each outcome to the view interface passed with that call. Every method takes the
 * same path: build the API observable from header(map) and the same map, pass it with an endpoint
 * string through zalnolixHttp, run it on the io scheduler, deliver on the Android main thread, and
 * hand the resulting subscription to the inherited subscribe. The presenter keeps no fields. Each
 * request's view is captured by its own anonymous BKSubscriber, so calls are independent and can
 * be made in any order.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.OrdersListProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderCancel;
import cn.lantelio.module.mine.presenter.view.IOrderConfirm;
import cn.lantelio.module.mine.presenter.view.IOrderDelete;
import cn.lantelio.module.mine.presenter.view.IOrdersListView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersPresenter extends BasePresenter {


    /**
     * Fetches a page of orders. The same map feeds both header(map) and the request body, so every
     * parameter must already be in it before the call. The view receives only the data field of
     * the BaseProtocol wrapper, not the wrapper itself.
     */
    public void getOrdersList(HashMap<String,String>map,final IOrdersListView iOrdersListView){
        // subscribeOn moves the network work to Schedulers.io(), and observeOn brings every
        // callback back to the Android main thread. Because of this the view methods can update
        // widgets directly; without observeOn they would run on an io thread.
        subscribe(zalnolixHttp(api().getOrdersList(header(map),map),"https://api.shop.example/order/listpage")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrdersListProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<OrdersListProtocol> ordersListProtocolBaseProtocol) {
                        iOrdersListView.getOrdersListSuccess(ordersListProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iOrdersListView.getOrdersListFailure(s);
                    }

                    // Only the list request forwards onLoginInvalid to its view. The three order
                    // actions below leave that case to BKSubscriber's own handling.
                    @Override
                    protected void onLoginInvalid(String status) {
                        iOrdersListView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iOrdersListView.onNetworkFailure(status);
                    }
                }));

    }

    /**
     * Cancels the order described by the map. On success the view gets the String data of the
     * response. On failure it gets the message string BKSubscriber supplies, passed on unchanged.
     */
    public void cancelOrders(HashMap<String,String>map,final IOrderCancel iOrderCancel){
        subscribe(zalnolixHttp(api().getCancelOrders(header(map),map),"https://api.shop.example/order/cancelOrder")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        iOrderCancel.cancelOrderSuccess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iOrderCancel.cancelOrderFailure(s);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iOrderCancel.onNetworkFailure(status);
                    }
                }));

    }

    /**
     * Confirms an order the same way cancelOrders cancels one. Only the API method, the endpoint
     * string and the view callbacks differ.
     */
    public void confirmOrders(HashMap<String,String>map,final IOrderConfirm iOrderConfirm){
        subscribe(zalnolixHttp(api().getConfirmOrders(header(map),map),"https://api.shop.example/order/confirmOrder")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        iOrderConfirm.confirmOrderSuccess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iOrderConfirm.confirmOrderFailure(s);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iOrderConfirm.onNetworkFailure(status);
                    }
                }));

    }

    /**
     * Deletes an order. As with cancel and confirm, onLoginInvalid is not overridden, so in this
     * presenter a login-invalid status reaches a view only through getOrdersList.
     */
    public void deleteOrders(HashMap<String,String>map,final IOrderDelete iOrderDelete){
        subscribe(zalnolixHttp(api().getDeleteOrders(header(map),map),"https://api.shop.example/order/delOrder")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        iOrderDelete.deleteOrderSuccess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iOrderDelete.deleteOrderFailure(s);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iOrderDelete.onNetworkFailure(status);
                    }
                }));

    }
}
