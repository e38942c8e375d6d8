/*
 * Presenter that loads a goods evaluation list and submits a like on one evaluation, turning each
 * response into calls on an IAssessListView. Both requests take a caller-supplied map, pass
 * through zalnolixHttp, run on an IO thread and deliver on the Android main thread, and are handed
 * to the inherited subscribe; destroy calls unsubscribe. The list request reports to the mView set
 * by the one-argument constructor, while the like request reports to the view passed with each
 * call.
 */
package cn.lantelio.module.goods.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.goods.presenter.view.IAssessListView;
import cn.lantelio.module.goods.protocol.EvaluationListResult;
import cn.lantelio.utils.LogUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品评论列表
 */

public class GoodsAssessListPresenter extends BasePresenter {

    String TAG = getClass().getSimpleName();
    /**
     * Set only by the one-argument constructor and used only by getAssessList; with the
     * no-argument constructor it stays null.
     */
    private IAssessListView mView;

    public GoodsAssessListPresenter() {
    }

    public GoodsAssessListPresenter(IAssessListView view) {
        this.mView = view;
    }

    //评论列表
    public void getAssessList(HashMap<String, String> map) {
        // The same map is given to header and sent as the request parameters, so the caller builds
        // every key before calling.
        subscribe(
                zalnolixHttp(api().getGoodsAssessList(header(map), map)
                        , "https://api.store.example/goods-evaluation/list")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<EvaluationListResult>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<EvaluationListResult> baseProtocol) {
                                LogUtils.show("-Assess-","==>评价列表成功"+baseProtocol.data);
                                // A response can reach onSuccess yet carry success false; its
                                // server msg then goes to the same failure callback used for
                                // transport errors, so the view handles one failure path.
                                if (baseProtocol.success) {
                                    mView.getAssessListSuccess(baseProtocol.data);
                                }else {
                                    mView.getAssessListFailure(baseProtocol.msg);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show("-Assess-","==>评价列表失败"+error);
                                mView.getAssessListFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                mView.onNetworkFailure(message);
                            }
                        })
        );
    }


    /**评价点赞**/
    public void setSupport(HashMap<String,String> map,final  IAssessListView iAssessListView) {
        // Results go to the view passed in rather than mView, so this request does not depend on
        // which constructor built the presenter.
        subscribe(
                zalnolixHttp(api().setSupport(header(map),map),"https://api.store.example/evaluation/add-evaluation-help")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> baseProtocol) {
                        // A false success flag sends the server's msg to setSupportFailure, the
                        // same callback used for transport errors.
                        if (baseProtocol.success) {
                            iAssessListView.setSupportSuccess();
                        }else {
                            iAssessListView.setSupportFailure(baseProtocol.msg);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        iAssessListView.setSupportFailure(error);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        // The login message is dropped because the view's onLoginInvalid is called
                        // with no argument here.
                        iAssessListView.onLoginInvalid();
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        iAssessListView.onNetworkFailure(message);
                    }
                })
        );
    }


    @Override
    public void destroy() {
        // Overrides the base destroy to call the inherited unsubscribe, the counterpart of the
        // subscribe calls above.
        unsubscribe();
    }
}
