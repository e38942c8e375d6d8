/*
 * Gives presenters one shared Retrofit service, signed headers and a wrapper that turns API
 * results into values or errors, with one ticket renewal. After renewal the wrapped observable is
 * subscribed again, and the OkHttp interceptor rewrites its cas-client-st header from preferences,
 * so the retry carries the new ticket even though its header map was built earlier. Subscriptions
 * are collected in a CompositeSubscription that unsubscribe and destroy clear. uploadPhoto
 * combines these pieces and sends files one after another.
 */
package cn.lantelio.base.presenter;

import android.text.TextUtils;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.ApiService;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.utils.GenerateSignDemo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类: 接口 (api), 签名请求头 (header), 服务票据续期 (zalnolixHttp), 订阅管理, 图片上传.
 * <p>
 * 服务票据 (ST) 过期 (023 / 025) 时, 用保存的 TGT 向 passport 换取 serviceUrl 的新 ST, 再重发一次请求;
 * 没有 TGT 或换取失败则按登录失效处理.
 */
public class BasePresenter {

    /**
     * Sent when no ticket is saved; removeUserInfo writes the same text on logout.
     */
    private static final String ST_INVALID = "ZALNOLIX-ST-INVALID";

    private static ApiService sApiService;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Synchronized so concurrent first calls build only one client; after that every presenter
     * shares it.
     */
    protected static synchronized ApiService api() {
        if (sApiService == null) {
            // 重发的请求带上续期后的 ST: 发送前把 cas-client-st 换成当前保存的票据
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // Only requests that already carry the header are changed; other calls go out as
                // they are.
                if (request.header("cas-client-st") != null) {
                    request = request.newBuilder().header("cas-client-st", currentST()).build();
                }
                return chain.proceed(request);
            }).build();
            sApiService = new Retrofit.Builder()
                    .baseUrl("https://api.shop.example/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApiService;
    }

    private static String currentST() {
        String st = BKApplication.getIns().getST();
        // An empty stored ticket becomes the sentinel, so the header value is never empty.
        return TextUtils.isEmpty(st) ? ST_INVALID : st;
    }

    protected BKApplication app() {
        return BKApplication.getIns();
    }

    protected Map<String, String> header() {
        return header(Collections.<String, String>emptyMap());
    }

    protected Map<String, String> header(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        return header(params);
    }

    /**
     * 请求头: 对请求参数的签名, 时间, 服务票据, 开放平台身份.
     *
     * @param params 与请求体 / 查询参数相同的 map
     */
    protected Map<String, String> header(Map<String, String> params) {
        // One time reading goes into both the signature and cas-client-time, so the two always
        // match.
        long time = System.currentTimeMillis();
        BKApplication app = app();
        Map<String, String> header = new HashMap<>();
        // header() signs an empty map and header(String) signs a single "data" entry.
        header.put("cas-client-sign", GenerateSignDemo.generateCommonSign(time, params));
        header.put("cas-client-time", String.valueOf(time));
        // Read here and replaced again by the interceptor at send time.
        header.put("cas-client-st", currentST());
        header.put("cas-client-appId", app.getAppId());
        header.put("cas-client-openId", app.getOpenId());
        header.put("cas-client-accessToken", app.getAccessToken());
        header.put("cas-client-platForm", "android");
        return header;
    }

    /**
     * 不需要登录的接口: 只把失败的响应变成 onFailure.
     */
    protected <T> Observable<T> zalnolixHttp(Observable<T> observable) {
        // With a null serviceUrl, an expired result still enters renewal, which then fails as
        // login-invalid.
        return zalnolixHttp(observable, null);
    }

    /**
     * 需要登录的接口: ST 过期时用 TGT 换取 serviceUrl 的 ST 后重发一次.
     */
    protected <T> Observable<T> zalnolixHttp(final Observable<T> observable, final String serviceUrl) {
        return observable.flatMap(result -> {
            if (isTokenExpired(result)) {
                // Subscribing to observable again repeats the network call. There is only one
                // retry: a second expired result becomes LoginInvalidException instead of another
                // renewal.
                return renewServiceTicket(serviceUrl).flatMap(st -> observable.flatMap(retried -> {
                    if (isTokenExpired(retried)) {
                        return Observable.error(new BKSubscriber.LoginInvalidException(loginInvalidMessage()));
                    }
                    return checked(retried);
                }));
            }
            // Results that are not expired still pass through checked, so success false becomes an
            // ApiException carrying msg.
            return checked(result);
        });
    }

    private static boolean isTokenExpired(Object result) {
        // Results that are not BaseProtocol, such as raw strings, are never treated as expired.
        return result instanceof BaseProtocol && ((BaseProtocol<?>) result).isTokenExpired();
    }

    private static <T> Observable<T> checked(T result) {
        // Anything that is not a BaseProtocol passes through unchanged.
        if (result instanceof BaseProtocol && !((BaseProtocol<?>) result).success) {
            return Observable.error(new BKSubscriber.ApiException(((BaseProtocol<?>) result).msg));
        }
        return Observable.just(result);
    }

    private String loginInvalidMessage() {
        return app().getString(R.string.hint_logininvalid_msg);
    }

    /**
     * 用保存的 TGT 换取 serviceUrl 的服务票据并保存.
     */
    private Observable<String> renewServiceTicket(final String serviceUrl) {
        // defer moves the TGT read and the blocking call to subscription time, so the latest TGT
        // is used on the subscriber's thread.
        return Observable.defer(() -> {
            String tgt = app().getTgt();
            if (TextUtils.isEmpty(tgt) || serviceUrl == null) {
                return Observable.error(new BKSubscriber.LoginInvalidException(loginInvalidMessage()));
            }
            Map<String, String> params = new HashMap<>();
            params.put("service", serviceUrl);
            Response<String> response;
            try {
                // execute() blocks the current thread. An IOException reaches the subscriber as a
                // plain error rather than LoginInvalidException.
                response = api().validateTicketCall(tgt, params).execute();
            } catch (IOException e) {
                return Observable.error(e);
            }
            // 404 from the ticket endpoint is the only status given its own message.
            if (response.code() == 404) {
                return Observable.error(new BKSubscriber.LoginInvalidException("您的身份令牌已过期, 为了您的帐号安全, 请重新登录."));
            }
            if (!response.isSuccessful() || TextUtils.isEmpty(response.body())) {
                return Observable.error(new BKSubscriber.LoginInvalidException(loginInvalidMessage()));
            }
            // The body is trimmed before saving, so surrounding whitespace or a newline does not
            // end up in the header.
            app().setST(response.body().trim());
            return Observable.just(response.body().trim());
        });
    }

    /**
     * 逐张上传图片, 每张上传成功发出它的地址.
     *
     * @param paths    本地图片路径
     * @param url      上传地址
     * @param partName 表单中图片的字段名
     */
    protected Observable<String> uploadPhoto(List<String> paths, final String url, final String partName) {
        // concatMap uploads one file at a time and emits URLs in the order of paths; an error on
        // any file ends the rest.
        return Observable.from(paths).concatMap(path -> {
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(partName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            // The multipart body is not part of the signed params, so header() signs an empty map.
            // data.url is preferred, with the top-level url as fallback.
            return zalnolixHttp(api().uploadPhoto(url, header(), body), url)
                    .map(result -> result.data != null && result.data.url != null ? result.data.url : result.url);
        });
    }

    protected void subscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void unsubscribe() {
        // clear() unsubscribes everything but leaves the composite usable for later subscribe
        // calls.
        mSubscriptions.clear();
    }

    public void resume() {

    }

    public void pause() {

    }

    public void destroy() {
        unsubscribe();
    }
}
