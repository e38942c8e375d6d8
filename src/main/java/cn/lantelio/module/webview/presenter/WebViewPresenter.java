/*
 * Drives web-page navigation and account requests for web screens. checkLogin fetches user info on
 * the io scheduler and delivers results on the main thread. On success it calls updateUrl, which
 * launches WebJSActivity with the URL, title, header flag, params and any share data given through
 * setShareValue. getUserinfo runs the same request but only hands postUrl back through
 * checkSuccess. AlipayRecharge posts an amount and passes the returned order info to a
 * RechargeAccountView, while shareBannerPromotion posts a share code and ignores the outcome.
 * Every request is registered with subscribe, and destroy calls unsubscribe.
 */
package cn.lantelio.module.webview.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.module.order.presenter.view.RechargeAccountView;
import cn.lantelio.module.order.protocol.OrderInfo;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.module.webview.presenter.view.IWebView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewPresenter extends BasePresenter {

    /**
     * 界面接口
     */
    private IWebView mIWebView;

    /**
     * Share data set by setShareValue; while it is null, updateUrl adds no share extras and never
     * puts hasShare.
     */
    private HomeBannerProtocol homeBannerProtocol;

    /**
     * 构造方法
     */
    public WebViewPresenter() {
    }

    /**
     * 构造方法
     */
    public WebViewPresenter(IWebView iWebView) {
        // The no-argument constructor leaves mIWebView null, as AdvertActivity does when it only
        // needs updateUrl.
        this.mIWebView = iWebView;
    }

    /**
     * check the login state, then open postUrl
     */
    public void checkLogin(final Context context,final String postUrl,
                           final String params_, final String title, final boolean isheader, final IWebView iWebView) {
        // User info is fetched here purely as a login check: onSuccess ignores the payload and
        // opens postUrl. Because results arrive on the main thread, the callbacks can start an
        // activity and touch the view.
        subscribe(zalnolixHttp(api().getUserInfo(header()),"http://api.vendor.example/v1/user/shop-info")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserProtocol> userProtocolBaseProtocol) {
                        // Callbacks report to the iWebView argument, not to the mIWebView
                        // field.
                        updateUrl(context,postUrl,params_,title,isheader,iWebView);
                    }
                    @Override
                    protected void onFailure(String message) {
                        iWebView.checkFailure(message);
                    }
                    @Override
                    protected void onLoginInvalid(String message) {
                        iWebView.onLoginInvalid(message);
                    }
                    @Override
                    protected void onNetworkFailure(String message) {
                        iWebView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * open postUrl in the webview activity
     */
    public void updateUrl(Context context, String postUrl,
                          String params_, String title, boolean isheader, IWebView iWebView) {
        // Success is reported with an empty message before the launch, so the caller's view learns
        // the check passed even though no URL is returned; getUserinfo passes the URL instead.
        iWebView.checkSuccess("");
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtra("postUrl", postUrl);
        intent.putExtra("title", title);
        // postUrl must not be null. The member pages are asked for over http or https, with or without the
        // cas-client query.
        String page = postUrl.replaceFirst("^https:", "http:").split("\\?")[0];
        if (page.equals("http://m.shop.example/profile/vip")
                || page.equals("http://m.shop.example/profile/open-vip")) {
            intent.putExtra("type", "Myvip");
        }
        intent.putExtra("hasNoTitle", isheader);

        // A null or empty params_ becomes an empty string, so the launched activity always finds a
        // non-null params extra.
        if (!TextUtils.isEmpty(params_)) {
            intent.putExtra("params", params_);
        } else {
            intent.putExtra("params", "");
        }

        // All five share fields plus hasShare are copied together, and only when setShareValue was
        // given a non-null protocol.
        if (null != homeBannerProtocol) {
            intent.putExtra("shareFlag", homeBannerProtocol.shareFlag);
            intent.putExtra("shareCode", homeBannerProtocol.shareCode);
            intent.putExtra("shareContent",homeBannerProtocol.shareContent);
            intent.putExtra("shareImg",homeBannerProtocol.shareImg);
            intent.putExtra("shareTitle",homeBannerProtocol.shareTitle);
            intent.putExtra("hasShare", true);
        }
        context.startActivity(intent);
    }

    /**
     * query user information, then report postUrl on success
     */
    public void getUserinfo(final String postUrl, final IWebView iWebView) {
    // Navigation is left to the caller here: on success the view receives postUrl and decides what
    // to open.
    subscribe(zalnolixHttp(api().getUserInfo(header()),"https://api.shop.example/user/getUserInfo")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                @Override
                protected void onSuccess(BaseProtocol<UserProtocol> userProtocolBaseProtocol) {
                    iWebView.checkSuccess(postUrl);
                }
                @Override
                protected void onFailure(String message) {
                    iWebView.checkFailure(message);
                }
                @Override
                protected void onLoginInvalid(String message) {
                    iWebView.onLoginInvalid(message);
                }
                @Override
                protected void onNetworkFailure(String message) {
                    iWebView.onNetworkFailure(message);
                }
        }));
}

    /**
     * alipay recharge
     */
    public void AlipayRecharge(String money, final RechargeAccountView accountBalanceView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("money", money);
        // The same map is passed to header(map) and as the request body, so the money value
        // appears in both.
        subscribe(zalnolixHttp(api().AliRecharge(header(map),map),"https://api.shop.example/recharge/alipay")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrderInfo>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<OrderInfo> protocol) {
                        // protocol.data is read without a null check; its orderInfo goes to the
                        // view.
                        accountBalanceView.aliPaySuccess(protocol.data.orderInfo);
                    }
                    @Override
                    protected void onFailure(String message) {
                        accountBalanceView.aliPayFailure(message);
                    }
                    @Override
                    protected void onLoginInvalid(String message) {
                        accountBalanceView.onLoginInvalid(message);
                    }
                    @Override
                    protected void onNetworkFailure(String message) {
                        accountBalanceView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * report a shared banner promotion
     */
    public void shareBannerPromotion(String shareCode){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", shareCode);
        // Both handlers are left empty, so a shared-promotion report never changes the screen.
        // Login-invalid and network callbacks are not overridden here.
        subscribe(zalnolixHttp(api().shareBannerPromotion(header(map),map),"https://api.shop.example/shopping-tick/shareBannerPromotion")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> objectBaseProtocol) {

                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                }));
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        unsubscribe();
    }

    /**
     * Must be called before updateUrl for the share extras to be sent; passing null stops them
     * being added.
     */
    public void setShareValue(HomeBannerProtocol protocol){
        homeBannerProtocol = protocol;
    }
}
