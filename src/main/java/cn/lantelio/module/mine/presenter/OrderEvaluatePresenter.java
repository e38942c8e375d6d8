/*
 * Uploads review photos, submits an order evaluation and loads the existing evaluations. The
 * feedback view given to the constructor receives the photo-upload results, while the other two
 * methods take their own view on each call. Each string the upload stream emits is collected in
 * onSuccess, and onCompleted hands the whole list to the view. Every request runs on the IO
 * scheduler and is observed on the main thread.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderEvaluate;
import cn.lantelio.module.mine.presenter.view.IOrderEvaluateList;
import cn.lantelio.module.user.presenter.view.IFeedbackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderEvaluatePresenter extends BasePresenter{
    private IFeedbackView iFeedbackView;
    /**
     * The feedback view is fixed for the presenter's whole life, and the results of every photo
     * upload go to it.
     */
    public OrderEvaluatePresenter(IFeedbackView iFeedbackView){
        this.iFeedbackView = iFeedbackView;
    }

    public void commitEvaluateImg(List<String> urls){
        // uploadPhoto receives the local paths, an endpoint string and the form field name
        // "picture", and each value it emits is a String.
        subscribe(uploadPhoto(urls, "https://api.shop.example/returnGoods/uploadImg", "picture")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<String>() {
                    // Each call creates a new subscriber, so every upload starts from an empty
                    // list and two uploads running at once never mix their results. This list is
                    // what reaches the view, not the paths passed into the method.
                    private List<String> urls = new ArrayList<>();
                    @Override
                    public void onCompleted() {
                        // This fires after the last emission, so a stream that completes without
                        // emitting gives the view an empty list. If the stream errors instead,
                        // onCompleted does not run.
                        iFeedbackView.onSubmitImageSuccess(urls);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // For three emissions the view receives a list of three strings in
                        // emission order.
                        urls.add(data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iFeedbackView.onSubmitImageFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iFeedbackView.onNetworkFailure(error);
                    }
                }));
    }
    public void commitEvaluate(HashMap<String, String> params, IOrderEvaluate iOrderEvaluate) {
        Observable<BaseProtocol> addevaluation = zalnolixHttp(api().getOrderEvaluate(header(params), params), "https://api.shop.example/evaluation/addEvaluation");
        // commitEvaluate does not override onLoginInvalid, so an invalid login is left to the
        // BKSubscriber default and the view gets no callback for it.
        subscribe(addevaluation.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol data) {
                            // Only the success flag of the response reaches the view, not its
                            // data.
                            iOrderEvaluate.CommitOrderEvaluateSuccess(data.success);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrderEvaluate.CommitOrderEvaluateFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iOrderEvaluate.onNetworkFailure(error);
                    }
                }));
    }

    /**
     * 获取已有评价信息
     * @param params
     * @param iOrderEvaluateList
     */
    public void getEvaluateList(HashMap<String, String> params, IOrderEvaluateList iOrderEvaluateList) {
        // The list view receives the whole PageBasicProtocol wrapper rather than just the
        // EvaluateProtocol items.
        Observable<BaseProtocol<PageBasicProtocol<EvaluateProtocol>>> orderEvaluateList = zalnolixHttp(api().geOrderEvaluateList(header(params),params),"https://api.shop.example/evaluation/evaluationGoodsList");
        subscribe(orderEvaluateList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PageBasicProtocol<EvaluateProtocol>>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<PageBasicProtocol<EvaluateProtocol>> data) {
                        //update UI
                        iOrderEvaluateList.GetOrderEvaluateListSuccess(data.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrderEvaluateList.GetOrderEvaluateListFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iOrderEvaluateList.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(final String failure) {
                        iOrderEvaluateList.onNetworkFailure(failure);
                    }
                }));
    }
}
