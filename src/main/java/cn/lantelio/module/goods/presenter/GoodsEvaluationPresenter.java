/*
 * Presenter that fetches a goods evaluation summary and passes it to the
 * IGoodsDetailsEvaluationView given at construction. getEvaluationAggregation sends the caller's
 * map, runs the request on an IO thread and delivers on the main thread. It registers the
 * subscription with the inherited subscribe, and destroy calls unsubscribe.
 */
package cn.lantelio.module.goods.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsEvaluationView;
import cn.lantelio.module.goods.protocol.EvaluationAggregate;
import cn.lantelio.utils.LogUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品评价统计
 */

public class GoodsEvaluationPresenter extends BasePresenter {

    private String TAG = getClass().getSimpleName();
    /**
     * The only view this presenter reports to; it is fixed by the sole constructor.
     */
    private IGoodsDetailsEvaluationView goodsDetailsEvaluationView;

    public GoodsEvaluationPresenter(IGoodsDetailsEvaluationView goodsDetailsEvaluationView) {
        this.goodsDetailsEvaluationView = goodsDetailsEvaluationView;
    }

    //仅构造参数，不发起请求
    public void getEvaluationCount(Context context, String productid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", productid);
    }

    //获取评价好评率
    public void getEvaluationAggregation(HashMap<String, String> map) {

        // No header is built here; the map goes to the api call exactly as the caller passed it.
        subscribe(
                zalnolixHttp(api().getEvaluationAggregation(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<EvaluationAggregate>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<EvaluationAggregate> evaluationAggregate) {
                                LogUtils.show("-Assess-", "==>评价率成功"+String.valueOf(evaluationAggregate.data));
                                // Only a true success flag reaches the view; a false one produces
                                // no callback, neither success nor failure.
                                if (evaluationAggregate.success) {
                                    goodsDetailsEvaluationView.getEvaluationAggregateSuccess(evaluationAggregate.data);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show("-Assess-", "==>评价率失败"+error);
                                // Transport errors reach the view through the failure callback,
                                // after being logged with the same tag as the success path.
                                goodsDetailsEvaluationView.getEvaluationAggregateFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                goodsDetailsEvaluationView.onNetworkFailure(message);
                            }
                        })
        );
    }


    @Override
    public void destroy() {
        // Overrides destroy to call the inherited unsubscribe, the counterpart of the subscribe
        // call above.
        unsubscribe();
    }
}
