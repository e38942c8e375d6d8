/*
 * Requests the account balance and reports it to an IMyAccountView. The call takes no caller
 * parameters: header() is invoked with no arguments, and the inherited zalnolixHttp wraps the
 * request with its endpoint string. The chain works on the IO scheduler and notifies on the
 * Android main thread. The four BKSubscriber hooks map one-to-one onto view callbacks.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.MyAccountProtocol;
import cn.lantelio.module.mine.presenter.view.IMyAccountView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAccountPresenter extends BasePresenter {
    public void getAccountBalance(IMyAccountView iMyAccountView) {
        // Because header() gets no map here, the request depends only on what header() supplies by
        // itself.
        Observable<BaseProtocol<MyAccountProtocol>> accountmentInfo = zalnolixHttp(api().getaccountmentInfo(header()), "https://api.shop.example/account/balance");
        subscribe(accountmentInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<MyAccountProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MyAccountProtocol> myAccountProtocol) {
                        // The balance payload is forwarded without a check, so the view receives
                        // null when data is null.
                        iMyAccountView.getAccountSuccess(myAccountProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iMyAccountView.getAccountFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iMyAccountView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iMyAccountView.onNetworkFailure(error);
                    }
                }));
    }
}
