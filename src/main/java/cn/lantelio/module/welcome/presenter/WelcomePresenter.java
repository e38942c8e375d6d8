/*
 * Asks the backend, through the inherited api() and header() helpers, whether a newer app version
 * exists and whether an advert should show, and passes each result to the IWelcomeView given at
 * construction. Both requests subscribe on the Rx io scheduler and observe on the Android main
 * thread, so the view callbacks run on the UI thread. Each resulting Subscription is handed to the
 * inherited subscribe.
 */
package cn.lantelio.module.welcome.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.welcome.presenter.view.IWelcomeView;
import cn.lantelio.module.welcome.procotol.AdvertProtocol;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomePresenter extends BasePresenter {

    /**
     * Receives every callback from both requests; it is set only by the one-argument constructor.
     */
    private IWelcomeView mIWelcomeView;

    public WelcomePresenter() {
    }

    public WelcomePresenter(IWelcomeView iWelcomeView) {
        mIWelcomeView = iWelcomeView;
    }

    /**
     * 检查版本
     */
    public void checkVersion() {
        // The same map is passed to header(params) and sent as the request parameters, so the
        // header is built from exactly what is sent; version_code goes out as the string "3220".
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", "cn.lantelio");
        params.put("version_code", String.valueOf(3220));
        subscribe(zalnolixHttp(api().checkVersion(header(params), params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CheckVersionProtocol>>() {

                    @Override
                    protected void onSuccess(BaseProtocol<CheckVersionProtocol> baseProtocol) {
                        mIWelcomeView.checkVersionSuccess(baseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIWelcomeView.checkVersionFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIWelcomeView.onNetworkFailure(msg);
                    }
                })
        );
    }

    /**
     * 判断是否有广告
     */
    public void checkAdvert() {
        // Unlike checkVersion, this subscriber does not override onNetworkFailure, so the view
        // gets no network-failure callback for the advert check.
        subscribe(zalnolixHttp(api().checkAdvert(header()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<AdvertProtocol>>() {

                    @Override
                    protected void onSuccess(BaseProtocol<AdvertProtocol> baseProtocol) {
                        mIWelcomeView.checkAdvertSuccess(baseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIWelcomeView.checkAdvertFailure(msg);
                    }
                })
        );
    }
}
