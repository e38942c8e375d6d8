/*
 * Drives the pay screen and sends every result to the IPayView given to the constructor. It
 * generates a payment code and its QR image at once and then once a minute, and it polls the store
 * pay info every two seconds for the code set through setPaymentCode. It also fetches the account
 * balance. Code generation and polling keep their subscriptions in separate CompositeSubscriptions
 * so each can be stopped on its own, and destroy stops both. Both code streams share resultAction
 * and errorAction, and each poll reads paymentCode afresh, so the code can be set before or during
 * polling.
 */
package cn.lantelio.module.pay.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.pay.algorithm.ZalnolixPayCodeAlgorithm;
import cn.lantelio.module.pay.presenter.view.IPayView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;
import cn.lantelio.utils.ZXingCodeUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPresenter extends BasePresenter {

    private IPayView iPayView;
    private String paymentCode = "";
    /**
     * Holds both the immediate and the per-minute code subscriptions, so stopCreateCode clears
     * them together.
     */
    private CompositeSubscription codeSubscription = new CompositeSubscription();
    private CompositeSubscription payResultSubscription = new CompositeSubscription();
    /**
     * Expects the triple built by createCodeImgObservable: the code, the second value from
     * getPayCode, and the QR bitmap. All three must be non-null, or the view gets a fixed failure
     * message.
     */
    private Action1<Object[]> resultAction = objects -> {
        if(objects != null && objects[0] != null && objects[1] != null && objects[2] != null){
            iPayView.onCreateCodeSuccess(
                    String.valueOf(objects[0]),
                    String.valueOf(objects[1]),
                    (Bitmap)objects[2]
            );
        }else{
            iPayView.onCreateCodeFailure("Code data is empty");
        }
    };
    /**
     * Forwards the throwable's message. By Rx rules the stream that raised the error ends, so a
     * failure during a refresh stops the per-minute updates until startCreateCode is called again.
     */
    private Action1<Throwable> errorAction = throwable -> {
        iPayView.onCreateCodeFailure(throwable.getMessage());
    };

    public PayPresenter(IPayView view){
        this.iPayView = view;
    }
    
    private Observable<Object[]> createCodeImgObservable(
            String key, //密钥
            int payWay, //用户选择的支付方式
            String uid,
            int width, // 宽度
            int height, //高度
            Bitmap bitmap //logo
    ){
        // getPayCode and createQRCode run when this method is called, not on subscription, because
        // Observable.just takes a finished value. The immediate call in startCreateCode therefore
        // does this work on the calling thread, and each refresh does it on the interval's thread.
        String[] codeInfo = ZalnolixPayCodeAlgorithm.getPayCode(key,payWay,uid);
        // Index 0 of getPayCode's result is both the code shown and the QR content; index 1 is
        // passed through as the second string.
        return Observable.just(new Object[]{
                codeInfo[0],//付款码
                codeInfo[1],
                ZXingCodeUtils.createQRCode(codeInfo[0],width,height)//付款码二维码
        });
    }

    /**
     * Emits one code at once because Observable.interval first fires after its period, here a
     * minute; without that first request the screen would wait a minute for its first code.
     * Calling this twice without stopCreateCode leaves two refresh timers running.
     */
    public void startCreateCode(
            String key,//密钥
            int payWay,//用户选择的支付方式
            String uid,
            int width,// 宽度
            int height,//高度
            Bitmap bitmap//logo
                                ){

        // 立即生成付款码
        codeSubscription.add(
                createCodeImgObservable(key,payWay,uid,width,height,bitmap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resultAction,errorAction)
        );

        // 这里默认每分钟刷新一次付款码
        codeSubscription.add(Observable.interval(1, TimeUnit.MINUTES)
                .flatMap(new Func1<Long, Observable<Object[]>>() {
                    @Override
                    public Observable<Object[]> call(Long aLong) {
                        // Each tick rebuilds the code from the same key, payWay and uid captured
                        // at start, so changing them needs stopCreateCode and a new start.
                        return createCodeImgObservable(key,payWay,uid,width,height,bitmap);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultAction,errorAction)
        );
    }

    public void stopCreateCode(){
        // clear() unsubscribes the members but keeps the composite usable, so startCreateCode can
        // add to it again; unsubscribe() would instead cancel every later addition at once.
        if(codeSubscription != null && !codeSubscription.isUnsubscribed()){
            codeSubscription.clear();
        }
    }

    /**
     * 设置用于查询支付结果的付款码
     */
    public void setPaymentCode(String paymentCode){
        this.paymentCode = paymentCode;
    }

    private Observable<BaseProtocol<StorePayInfoProtocol>> getStorePayInfo(){
        Observable<BaseProtocol<StorePayInfoProtocol>> result;
        // With no payment code set, a default BaseProtocol is emitted without any request, and the
        // check in onSuccess decides which view callback it gets.
        if(TextUtils.isEmpty(paymentCode)){
            result = Observable.just(new BaseProtocol<>());
        }else{
            HashMap<String,String> params = new HashMap<>();
            params.put("paymentCode",paymentCode);
            result = zalnolixHttp(
                    api().getStorePayInfo(header(params),params),
                    "https://api.shop.example/pay/getStorePayInfo"
            );
        }

        return result;
    }

    public void startGetPayResult(){
        // Polls every two seconds, with the first poll two seconds after the call.
        payResultSubscription.add(Observable.interval(2,TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<BaseProtocol<StorePayInfoProtocol>>>() {
                    @Override
                    public Observable<BaseProtocol<StorePayInfoProtocol>> call(Long aLong) {
                            // An error from a single request is turned into an empty result, so
                            // one failed poll does not end the interval. Only
                            // LoginInvalidException is passed on, and it terminates the polling
                            // chain.
                            return getStorePayInfo()
                                    .onErrorResumeNext(e -> e instanceof BKSubscriber.LoginInvalidException
                                            ? Observable.<BaseProtocol<StorePayInfoProtocol>>error(e)
                                            : Observable.<BaseProtocol<StorePayInfoProtocol>>empty());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<StorePayInfoProtocol>>() {
                    @Override
                    protected void onNetworkFailure(String msg) {
                        iPayView.onNetworkFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        iPayView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<StorePayInfoProtocol> data) {
                        // Only a response flagged success with non-null data counts. Anything else
                        // is reported as a failure with an empty message, so the view can be
                        // notified on every tick.
                        if(data.success && data.data != null){
                            iPayView.onGetStorePayInfoSuccess(data);
                        }else{
                            iPayView.onGetStorePayInfoFailure("");
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iPayView.onGetStorePayInfoFailure(msg);
                    }
                })
        );
    }

    public void stopGetPayResult(){
        // Follows the same clear-not-unsubscribe rule as stopCreateCode, so startGetPayResult can
        // be called again.
        if(payResultSubscription != null && !payResultSubscription.isUnsubscribed()){
            payResultSubscription.clear();
        }
    }

    public void getAccountBalance(){
        // The subscription is handed to the inherited subscribe rather than kept in either
        // composite, so stopCreateCode and stopGetPayResult do not cancel it.
        subscribe(
                zalnolixHttp(api().getPaymentInfo(header()), "https://api.shop.example/account/balance")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<AccountBalance>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<AccountBalance> data) {
                        // Passes data.data on without a null check.
                        iPayView.onGetAccountBalanceSuccess(data.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iPayView.onGetAccountBalanceFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        iPayView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        iPayView.onNetworkFailure(msg);
                    }
                })
        );
    }

    @Override
    public void destroy() {
        // Stops both timers before the inherited teardown.
        stopCreateCode();
        stopGetPayResult();
        super.destroy();
    }
}
