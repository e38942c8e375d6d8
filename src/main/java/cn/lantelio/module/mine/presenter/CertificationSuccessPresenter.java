/*
 * Fetches the stored certification details with a request that carries only header values. The
 * data payload is handed to the ICertificationSuccessView on the main thread. Failure, an invalid
 * login and network errors each go to their own view callback.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;
import cn.lantelio.module.mine.presenter.view.ICertificationSuccessView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertificationSuccessPresenter extends BasePresenter {


    /**
     * The view is passed in for each call rather than held, so each request reports to the view it
     * was started with.
     */
    public void checkCommitCertify(final ICertificationSuccessView iCertificationSuccessView) {
        subscribe(zalnolixHttp(api().getCertificationInfo(header()), "https://api.shop.example/getCertifyDetailLocal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<CertificationSuccessProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<CertificationSuccessProtocol> certificationSuccessProtocolBaseProtocol) {
                        // data is passed on as received, with no success-flag or null check, so
                        // the view must handle a null payload.
                        iCertificationSuccessView.GetCertificationSuccess( certificationSuccessProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        iCertificationSuccessView.GetCertificationFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        iCertificationSuccessView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        iCertificationSuccessView.onNetworkFailure(message);
                    }
                }));
    }
}
