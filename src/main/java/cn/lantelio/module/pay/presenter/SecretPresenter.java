/*
 * Downloads the user's payment secret and settings and replaces the local copies in the greenDAO
 * store with them: the PAY_SECRET and VALID_TIME config rows and the whole PayWay table. The view
 * is told only after the store is rewritten, and only when the response carries data. Network,
 * login and other failures lead to no view callback.
 */
package cn.lantelio.module.pay.presenter;

import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.PayInfo;
import cn.lantelio.greendao.ConfigInfoDao;
import cn.lantelio.greendao.PayWayDao;
import cn.lantelio.greendao.entity.ConfigInfo;
import cn.lantelio.greendao.entity.PayWay;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.pay.presenter.view.ISecretView;
import cn.lantelio.utils.CollectionUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecretPresenter extends BasePresenter {

    private ISecretView iSecretView;

    public SecretPresenter(ISecretView iSecretView){
        this.iSecretView = iSecretView;
    }

    /**
     * Runs the request on an io thread; the database work in onSuccess runs on the main thread
     * because of observeOn.
     */
    public void getUserSecretSuccess(){
        zalnolixHttp(
                api().getUserSecret(header()),
                "https://api.shop.example/getUserSecret"
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PayInfo>>() {
                    @Override
                    protected void onNetworkFailure(String msg) {

                    }

                    @Override
                    protected void onLoginInvalid(String msg) {

                    }

                    @Override
                    protected void onSuccess(BaseProtocol<PayInfo> data) {
                        PayInfo payInfo = data.data;
                        // A null payload leaves all stored values untouched and skips the
                        // callback.
                        if(payInfo != null){

                            // Old values are deleted before the new ones are inserted, so after a
                            // successful response each key holds at most the one row written here.
                            // A field missing from the response leaves that entry absent rather
                            // than stale.
                            ConfigInfoDao configInfoDao = app().getDaoSession().getConfigInfoDao();
                            PayWayDao payWayDao = app().getDaoSession().getPayWayDao();

                            // 清除PAY_SECRET
                            configInfoDao.queryBuilder().where(ConfigInfoDao.Properties.Key.eq("PAY_SECRET"))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();

                            // 清除VALID_TIME
                            configInfoDao.queryBuilder().where(ConfigInfoDao.Properties.Key.eq("VALID_TIME"))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();

                            // 清除支付方式
                            payWayDao.deleteAll();

                            // An empty secretKey leaves PAY_SECRET absent.
                            if(!TextUtils.isEmpty(payInfo.secretKey)){
                                configInfoDao.insert(new ConfigInfo(null, "PAY_SECRET",payInfo.secretKey));
                            }

                            // PayWay entities from the response are inserted directly; an empty
                            // list leaves the table empty.
                            if(!CollectionUtil.isEmpty(payInfo.payWays)){
                                for(PayWay payWay:payInfo.payWays){
                                    payWayDao.insert(payWay);
                                }
                            }

                            // Stored as text, so a validTime of 300 becomes the value "300"; zero
                            // or a negative value leaves VALID_TIME absent.
                            if(payInfo.validTime > 0){
                                configInfoDao.insert(new ConfigInfo(null, "VALID_TIME",String.valueOf(payInfo.validTime)));
                            }

                            iSecretView.onGetUserSecretSuccess(payInfo);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }
}
