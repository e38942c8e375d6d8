/*
 * Issues the return-goods requests: three list fetches, typed as ProductReturnProtocol,
 * ReturnListProtocol and ReturnStatusProtocol, and one submission of a return application. Each
 * public method takes a parameter map and a view callback. It builds its API call from header(map)
 * and that same map, routes it through zalnolixHttp with an endpoint string, executes on the io
 * scheduler and delivers results on the Android main thread. No state is shared between calls,
 * because the view is captured per request by an anonymous BKSubscriber. The three fetches forward
 * data, failure, login-invalid and network failure. The submission skips login-invalid and reports
 * a success value instead of data.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.ProductReturnProtocol;
import cn.lantelio.module.mine.presenter.protocol.ReturnListProtocol;
import cn.lantelio.module.mine.presenter.protocol.ReturnStatusProtocol;
import cn.lantelio.module.mine.presenter.view.IApplyReturnView;
import cn.lantelio.module.mine.presenter.view.IReturnGoodsView;
import cn.lantelio.module.mine.presenter.view.IReturnStatusView;
import cn.lantelio.module.mine.presenter.view.IReturnView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReturnedGoodsPrestener extends BasePresenter {
    /**
     * Unwraps the response to its data field before calling ReturnGoodsSuccess. A failure message
     * from BKSubscriber reaches ReturnGoodsFailure unchanged.
     */
    public void getReturnedGoodsList(HashMap<String, String> map, final IReturnGoodsView iReturnGoodsView) {
        // The map is read both for the headers and for the request, so the caller must fill it
        // completely before this method runs.
        subscribe(zalnolixHttp(api().getProductReturnt(header(map), map), "https://api.shop.example/returnGoods/returnGoodsList")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ProductReturnProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ProductReturnProtocol> productReturnProtocolBaseProtocol) {
                        iReturnGoodsView.ReturnGoodsSuccess(productReturnProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iReturnGoodsView.ReturnGoodsFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        iReturnGoodsView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iReturnGoodsView.onNetworkFailure(status);
                    }
                }));
    }

    //获取退货列表
    public void getReturnList(HashMap<String, String> map, final IReturnView iReturnView) {
        // The return list uses the same scheduling as the other requests: network work on
        // Schedulers.io() and callbacks on the main thread, so returnListSuccess may touch UI
        // directly.
        subscribe(zalnolixHttp(api().getReturnList(header(map), map), "https://api.shop.example/returnGoods/returnlist")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ReturnListProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ReturnListProtocol> returnListBaseProtocol) {
                        iReturnView.returnListSuccess(returnListBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iReturnView.returnListFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        iReturnView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iReturnView.onNetworkFailure(status);
                    }
                }));
    }

    //获取状态列表
    public void getStatusList(HashMap<String, String> map, final IReturnStatusView iReturnStatusView) {
        // All four outcomes of the status request are forwarded, including onLoginInvalid, so the
        // view must be ready to handle a login-invalid status.
        subscribe(zalnolixHttp(api().getReturnStatusList(header(map), map), "https://api.shop.example/returnGoods/returnStatus")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ReturnStatusProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ReturnStatusProtocol> returnStatusProtocolBaseProtocol) {
                        iReturnStatusView.returnStatusSuccess(returnStatusProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        iReturnStatusView.returnStatusFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        iReturnStatusView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        iReturnStatusView.onNetworkFailure(status);
                    }
                }));
    }

    //申请退货
    public void ApplyRetuenrd(HashMap<String, String> map, final IApplyReturnView iApplyReturnView) {
        // Submits a return using the fields in the map. The response is typed as
        // BaseProtocol<Object> because its data is never read.
        subscribe(zalnolixHttp(api().getApplyReturned(header(map), map), "https://api.shop.example/returnGoods/savereturn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> objectBaseProtocol) {
                        // Passes the wrapper's success field instead of data. The view gets the
                        // server's success flag, and any data the response carries is dropped.
                        iApplyReturnView.applyReturnedSuccess(objectBaseProtocol.success);

                    }

                    @Override
                    protected void onFailure(String s) {
                        iApplyReturnView.applyReturnedFailure(s);
                    }

                    // Unlike the three fetches, there is no onLoginInvalid override here, so an
                    // expired login falls to BKSubscriber's default handling.
                    @Override
                    protected void onNetworkFailure(String status) {
                        iApplyReturnView.onNetworkFailure(status);
                    }
                }));

    }
}
