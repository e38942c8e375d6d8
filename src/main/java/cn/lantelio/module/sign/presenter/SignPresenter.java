/*
 * Issues the sign-in page's three requests: the current check-in status, a check-in, and one page
 * of the points history. Unlike the other presenters it holds no view. Each method takes the view
 * to notify, so one presenter can serve different views. Every request runs on an I/O thread,
 * calls back on the main thread and is passed to BasePresenter.subscribe, and none relies on
 * another having run first.
 */
package cn.lantelio.module.sign.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.sign.presenter.view.ICheckInView;
import cn.lantelio.module.sign.presenter.view.IIntegralView;
import cn.lantelio.module.sign.presenter.view.ISignView;
import cn.lantelio.module.sign.protocol.SignCheckInfoProtocol;
import cn.lantelio.module.sign.protocol.UserCheckInProtocol;
import cn.lantelio.module.sign.protocol.UserIntegralRecordProtocol;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignPresenter extends BasePresenter {

    /**
     * Nothing to set up, since views arrive with each call.
     */
    public SignPresenter() {
    }

    //获取当前页面签到情况
    public void checkInfo(final ISignView iSignView) {
        // header() is called without a map because this request sends no parameters.
        Subscription subscription = zalnolixHttp(api().getcheckInfo(header()),"https://api.shop.example/UserCheckIn/checkInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<SignCheckInfoProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        iSignView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<SignCheckInfoProtocol> t) {
                        // The status payload is handed over whole; the view decides how to show
                        // it.
                        iSignView.checkInfoSuccess(t.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        iSignView.checkInfoFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        iSignView.onNetworkFailure(message);
                    }
                });

        subscribe(subscription);
    }

    /**
     * The caller builds the whole parameter map, which is passed unchanged to header(map) and as
     * the request parameters.
     */
    public void checkIn(final HashMap<String, String> map, final ICheckInView iCheckInView){
        Subscription subscription = zalnolixHttp(api().checkIn(header(map),map), "https://api.shop.example/UserCheckIn/checkIn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserCheckInProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        iCheckInView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<UserCheckInProtocol> t) {

                        // Only the payload reaches the view.
                        iCheckInView.checkInSuccess(t.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        iCheckInView.checkInFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        iCheckInView.onNetworkFailure(message);
                    }
                });
        subscribe(subscription);
    }

    /**
     * list is the page size and currtPage the page number, both sent as text.
     */
    public void userIntegralRecord(int list,int currtPage,final IIntegralView iIntegralView){
        HashMap<String ,String> map = new HashMap<>();
        // Both numbers become decimal strings; e.g. list 20 and currtPage 3 are sent as pagesize
        // "20" and pageno "3".
        map.put("pagesize",list + "");
        map.put("pageno",currtPage + "");
        Subscription subscription = zalnolixHttp(api().getIntegralList(header(map),map), "https://api.shop.example/userIntegralRecord/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserIntegralRecordProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        iIntegralView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<UserIntegralRecordProtocol> t) {
                        // Each response goes to the view on its own; this presenter keeps no
                        // paging state between calls.
                        iIntegralView.RecordListSuccess(t.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        iIntegralView.RecordListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        // Network errors use the shared callback, separate from server-reported
                        // failures.
                        iIntegralView.onNetworkFailure(message);
                    }
                });
        subscribe(subscription);
    }
}
