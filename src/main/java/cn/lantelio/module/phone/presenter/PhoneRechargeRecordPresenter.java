/*
 * Loads one page of the user's phone recharge records. The caller passes the page number as a
 * string, and the records are delivered to the view's callbacks on the main thread after the
 * request runs on an IO thread. Server failures, invalid logins and network errors each go to a
 * separate callback.
 */
package cn.lantelio.module.phone.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.phone.presenter.view.IPhoneRechargeRecordView;
import cn.lantelio.module.phone.protocol.RecharRecordListProtocol;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话费充值记录相关
 */
public class PhoneRechargeRecordPresenter extends BasePresenter {
    /**
     * Receives the page result and every error.
     */
    private IPhoneRechargeRecordView mIPhoneRechargeRecordView;

    public PhoneRechargeRecordPresenter(IPhoneRechargeRecordView phoneRechargeRecordView) {
        mIPhoneRechargeRecordView = phoneRechargeRecordView;
    }

    /**
     * Sends only the page number. The caller tracks which page comes next and merges the pages.
     */
    public void getPhoneRechargeRecord(String currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage);
        subscribe(zalnolixHttp(api().getPhoneRechargeRecord(header(params), params), "https://api.shop.example/mbop/getOrderList")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<RecharRecordListProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<RecharRecordListProtocol> protocol) {
                        // Passes the page data to the view unchanged.
                        mIPhoneRechargeRecordView.getPhoneRechargeRecordSuccess(protocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIPhoneRechargeRecordView.getPhoneRechargeRecordFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String msg) {
                        mIPhoneRechargeRecordView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIPhoneRechargeRecordView.onNetworkFailure(msg);
                    }
                }));
    }
}
