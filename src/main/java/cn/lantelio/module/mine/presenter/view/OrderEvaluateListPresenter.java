/*
 * Loads a page of goods evaluations and reports it to an IOrderEvaluateList view. getEvaluateList
 * builds the API call from a request map and wraps it with zalnolixHttp. It then sends success,
 * failure and login-invalid outcomes to the matching view callbacks. The resulting subscription is
 * passed to the base presenter's subscribe method.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:获取评价列表
 */
public class OrderEvaluateListPresenter extends BasePresenter {
    public void getEvaluateList(HashMap<String, String> map, final IOrderEvaluateList iOrderEvaluateList) {
        // The same map supplies both the headers, through header(map), and the request parameters.
        Observable<BaseProtocol<PageBasicProtocol<EvaluateProtocol>>> evaluate = api().geOrderEvaluateList(header(map), map);
        // The request runs on Schedulers.io(), and observeOn moves the callbacks onto the Android
        // main thread, so the view methods run on the UI thread.
        Subscription subscription = zalnolixHttp(evaluate, "https://api.shop.example/evaluation/evaluationGoodsList")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PageBasicProtocol<EvaluateProtocol>>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<PageBasicProtocol<EvaluateProtocol>> data) {
                        // Unwraps the BaseProtocol envelope and passes only its data field to the
                        // view.
                        iOrderEvaluateList.GetOrderEvaluateListSuccess(data.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrderEvaluateList.GetOrderEvaluateListFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        iOrderEvaluateList.onLoginInvalid(msg);
                    }
                });

        // Hands the subscription to BasePresenter instead of letting it go unreferenced.
        subscribe(subscription);
    }
}
