/*
 * Asks the server whether a newer app build exists and whether an update reminder should be shown,
 * and reports each outcome to an ICheckVersionView. Both public methods build a parameter map, run
 * the request on the IO scheduler, deliver callbacks on the Android main thread, and pass the
 * resulting Subscription to the base presenter's subscribe. The view given to the constructor is
 * the only shared state. Success, business failure and network failure each go to a separate view
 * method.
 */
package cn.lantelio.module.user.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.user.presenter.view.ICheckVersionView;
import cn.lantelio.module.user.protocol.CheckVersionUpdateProtocol;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckVersionPresenter extends BasePresenter {

    /**
     * Receives every callback; it is set once and never null-checked.
     */
    private ICheckVersionView checkVersionView;

    public CheckVersionPresenter(ICheckVersionView view) {
        this.checkVersionView = view;
    }

    public void checkVersion(Context context) {
        // The same map is passed both to header(...) and as the request parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", "cn.lantelio");
        params.put("version_code", String.valueOf(3220));

        Subscription subscription = zalnolixHttp(api().checkVersion(header(params), params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CheckVersionProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CheckVersionProtocol> baseProtocol) {
                        // A null response triggers no view callback at all. A non-success flag
                        // counts as "no newer version" rather than an error, so the view gets the
                        // fixed message instead of checkVersionFailure.
                        if (null != baseProtocol)
                            if (baseProtocol.success) {
                                checkVersionView.checkVersionSuccess(baseProtocol.data);
                            } else {
                                checkVersionView.hasNoNewVersion("已经是最新版本");
                            }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        checkVersionView.checkVersionFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        checkVersionView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscription);
    }

    /**
     * 检查是否提示更新
     */
    public void updateRemind(Context context) {
        HashMap<String, String> params = new HashMap<>();
        // Only source_code "2" is sent, and unlike checkVersion no header is built.
        params.put("source_code", "2");
        Subscription subscription = zalnolixHttp(api().checkUpdateRemind(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CheckVersionUpdateProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CheckVersionUpdateProtocol> baseProtocol) {
                        // If the response or its data is null, the exception is caught and
                        // printed, so the view receives neither updateRemindSuccess nor
                        // updateRemindFailure.
                        try {
                            checkVersionView.updateRemindSuccess(baseProtocol.data.updateFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        checkVersionView.updateRemindFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        checkVersionView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscription);
    }
}
