/*
 * Base RxJava subscriber for API calls: onNext passes each value to onSuccess, and onError sorts
 * the exception into one of the failure callbacks, so subclasses must implement only onSuccess and
 * onFailure.
 */
package cn.lantelio.http.subscriber;

import com.google.gson.JsonParseException;

import java.io.IOException;

import rx.Subscriber;

/**
 * 接口回调: 成功的响应交给 onSuccess; 业务失败 (success 为 false) 交给 onFailure(msg);
 * 票据无法续期时 onLoginInvalid; 网络不通时 onNetworkFailure. 后两者未覆写时按 onFailure 处理.
 */
public abstract class BKSubscriber<T> extends Subscriber<T> {

    /**
     * 接口返回 success 为 false: msg 为服务端给出的提示.
     */
    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }

    /**
     * 没有可用的 TGT, 或者用 TGT 换取服务票据失败: 需要重新登录.
     */
    public static class LoginInvalidException extends RuntimeException {
        public LoginInvalidException(String message) {
            super(message);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Login invalidity is tested first so it reaches onLoginInvalid. Only it and ApiException
        // pass their own message through; IO errors, Gson parse errors and everything else get
        // fixed texts.
        if (e instanceof LoginInvalidException) {
            onLoginInvalid(e.getMessage());
        } else if (e instanceof ApiException) {
            onFailure(e.getMessage());
        } else if (e instanceof IOException) {
            onNetworkFailure("网络连接失败, 请检查网络");
        } else if (e instanceof JsonParseException) {
            onFailure("数据解析出错");
        } else {
            onFailure("数据返回出错, 请稍后再试");
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String msg);

    protected void onLoginInvalid(String msg) {
        onFailure(msg);
    }

    protected void onNetworkFailure(String msg) {
        onFailure(msg);
    }
}
