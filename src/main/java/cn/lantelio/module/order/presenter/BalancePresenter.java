/*
 * Fetches the account balance for a single view. getAccountBalance builds the request from api()
 * and header(), wraps it with zalnolixHttp and a label string, and runs it on the RxJava io
 * scheduler. Each outcome is delivered to the stored AccountBalanceView on the Android main
 * thread, and the Subscription is then handed to BasePresenter.subscribe.
 */
package cn.lantelio.module.order.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.order.presenter.view.AccountBalanceView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalancePresenter extends BasePresenter {

    /**
     * Receives all four outcomes of the request; the constructor stores it as given, and nothing
     * checks it before the callbacks use it.
     */
    private AccountBalanceView accountBalanceView;

    public BalancePresenter(AccountBalanceView accountBalanceView) {
        this.accountBalanceView = accountBalanceView;
    }

    /**
     * Takes no parameters, so header() is built without a request map. On success the view gets
     * baseProtocol.data unchanged, with no null or content check.
     */
    public void getAccountBalance() {
        Observable observable = api().getAccountBalance(header());
        Subscription subscription = zalnolixHttp(observable, "https://api.shop.example/account/balance")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<AccountBalance>>() {
                    // Each BKSubscriber hook forwards straight to the matching view method.
                    // Success and plain failure go to the checkBalance pair, while login-invalid
                    // and network failures go to the view's shared handlers.
                    @Override
                    protected void onSuccess(BaseProtocol<AccountBalance> baseProtocol) {
                        accountBalanceView.checkBalanceSuccess(baseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        accountBalanceView.checkBalanceFailure(errorMsg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        accountBalanceView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String errorMsg) {
                        accountBalanceView.onNetworkFailure(errorMsg);
                    }
                });
        // RxJava starts the chain when subscribe() is called above, so the request is already
        // running when the Subscription is passed to the base presenter here.
        subscribe(subscription);
    }
}
