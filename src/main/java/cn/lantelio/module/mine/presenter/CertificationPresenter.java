/*
 * Uploads identity-card images and submits certification data. Each outcome goes to the
 * ICertificationView passed into that call, not to a stored field. Image uploads go through
 * uploadPhoto, which emits path strings. The paths are collected and handed over together when the
 * stream completes. The submission goes through zalnolixHttp, and the form map is used both for
 * header() and as the request body.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.view.ICertificationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertificationPresenter extends BasePresenter {


    /**
     * Results are observed on a new thread, not the main thread, so these view callbacks run off
     * the UI thread and must switch threads before touching views.
     */
    public void uploadCertificationImage(List<String> mDataList, final ICertificationView mICertficationView) {
        subscribe(uploadPhoto(mDataList, "https://api.shop.example/uploadIdCardImg", "picture")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new BKSubscriber<String>() {
                    // A new list for each call, filled in the order the paths arrive; e.g. two
                    // uploads give a two-element list.
                    private List<String> urls = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        // onCompleted is overridden directly, so the collected paths are delivered
                        // once when the stream completes; a stream that ends in an error reaches
                        // the failure callbacks instead.
                        mICertficationView.onSubmitImageSuccess(urls);
                    }

                    @Override
                    protected void onSuccess(String path) {
                        urls.add(path);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mICertficationView.onSubmitImageFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        mICertficationView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mICertficationView.onNetworkFailure(message);
                    }
                }));
    }


    public void submitCertification(HashMap<String, String> map, final ICertificationView mICertficationView) {
        // The same map supplies both the header values and the submitted fields.
        subscribe(zalnolixHttp(api().getCertification(header(map), map), "https://api.shop.example/commitCertifyLocal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol baseProtocol) {
                        // Both outcomes pass the server's msg, so the view shows the server text
                        // whether the submission succeeded or not.
                        if (baseProtocol.success) {
                            mICertficationView.onSubmitSuccess(baseProtocol.msg);
                        } else {
                            mICertficationView.onSubmitFailure(baseProtocol.msg);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        mICertficationView.onSubmitFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        mICertficationView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mICertficationView.onNetworkFailure(message);
                    }
                }));
    }

}
