/*
 * Uploads feedback images, then submits the feedback text together with the image URLs, and
 * reports results to an IFeedbackView. uploadFeedbackImage receives one URL per uploaded image and
 * hands the whole list to the view on completion. submitFeedback takes such a list and joins it
 * into one comma-separated field. Both requests run on the IO scheduler with callbacks on the main
 * thread, and each Subscription is registered through the base presenter's subscribe.
 */
package cn.lantelio.module.user.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.user.presenter.view.IFeedbackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter {

    private IFeedbackView mIFeedbackView;

    public FeedbackPresenter(IFeedbackView iFeedbackView) {
        mIFeedbackView = iFeedbackView;
    }

    /**
     * Both lifecycle hooks are no-ops, so pausing or resuming does not touch in-flight requests.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * 上传用户投诉意见的图片
     */
    public void uploadFeedbackImage(List<String> list) {
        Subscription subscribe = uploadPhoto(list, "https://api.shop.example/feedback/upload-img", "img")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<String>() {
                    // A new list is made for each subscriber, so each upload call collects only
                    // its own URLs, in the order they are emitted.
                    private List<String> urls = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        // Under the Rx contract this runs once, after all items, and not after an
                        // error. A failed upload therefore reports only onSubmitImageFailure, and
                        // any URLs already collected are dropped.
                        mIFeedbackView.onSubmitImageSuccess(urls);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        urls.add(s);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIFeedbackView.onSubmitImageFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIFeedbackView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscribe);
    }

    /**
     * 上传用户意见
     */
    public void submitFeedback(List<String> imgUrls, String value) {

        StringBuilder sb = new StringBuilder();
        // Joins without a trailing separator: ["a","b","c"] gives "a,b,c", a single item is kept
        // unchanged, and an empty list gives an empty string.
        for (int i = 0; i < imgUrls.size(); i++) {
            sb.append(imgUrls.get(i));
            if (i < (imgUrls.size() - 1))
                sb.append(",");
        }

        String imgUrl = sb.toString();
        String content = value;
        String version = "3.2.2.0";
        String sourceCode = "2";

        // This map goes only to header(...), while the request receives the four values as
        // separate arguments, so both must be changed together.
        HashMap<String, String> params = new HashMap<>();
        params.put("imgUrls", imgUrl);
        params.put("content", content);
        params.put("version", version);
        params.put("source_code", sourceCode);

        Subscription subscribe = zalnolixHttp(api().submitFeedback(header(params), imgUrl, content, version, sourceCode), "https://api.shop.example/feedback/save")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> objectBaseProtocol) {
                        mIFeedbackView.onSubmitSuccess();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIFeedbackView.onSubmitFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIFeedbackView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscribe);
    }
}
