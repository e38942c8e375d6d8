/*
 * Drives two login requests: getting a ticket from the passport service, and fetching user info
 * with a ticket. Each request reports to the current ILoginView. getTGT builds a signed form,
 * posts it through ZalnolixAsyncHttp and parses the JSON envelope with Gson itself. getUserInfo
 * leaves parsing and login checking to AsyncHttpUtils.loadData. Callbacks read the view field when
 * they fire, so a response goes to whichever view setView has installed by then.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ILoginView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.protocol.LoginResultProtocol;
import cn.lantelio.util.GenerateSignDemo;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 用户登录
 */
public class LoginPresenter extends BasePresenter{

    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Passing null makes later getTGT calls return without sending anything.
     */
    public void setView(ILoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * 获取tgt
     * @param context
     * @param device_type
     * @param device_udid
     */
    public void getTGT(final Context context, String loginName, String loginPass, final String device_type, String device_udid, String version, String device_token){
        // No request is built or sent while no view is set.
        if (loginView != null) {
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("username", loginName);
            requestParams.put("password", loginPass);
            requestParams.put("device_type", device_type);
            requestParams.put("device_udid", device_udid);
            requestParams.put("version", version);
            requestParams.put("device_token", device_token);
            // app_name is fixed, so it is part of every map that gets signed.
            requestParams.put("app_name", "lantelio");

            long curtime = System.currentTimeMillis();
            // The sign is computed from the map before time and sign are added, and the same
            // curtime is then sent as time. Adding those two entries first would change the map
            // passed to generateCommonSign.
            String sign = GenerateSignDemo.generateCommonSign(curtime, requestParams);
            requestParams.put("time", String.valueOf(curtime));
            requestParams.put("sign", sign);

            ZalnolixAsyncHttp.post(context, "https://passport.account.example/m1/tickets", new RequestParams(requestParams), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(loginView != null){
                        // Uses a fixed message when the failure comes with no Throwable.
                        loginView.tgtFailure(throwable != null ? throwable.getMessage() : "请求数据出错.");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    BaseProtocol result = null;
                    try {
                        // A malformed body is reported to TestinAgent together with the raw text,
                        // and result stays null, which leads to the parse-error branch below.
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // data is parsed a second time, into LoginResultProtocol; if that
                                // throws JsonSyntaxException, the envelope's msg is shown instead.
                                LoginResultProtocol resultProtocol = GsonUtils.GSON.fromJson(result.data, LoginResultProtocol.class);
                                loginView.tgtSuccess(resultProtocol.tgt);
                            }else{
                                loginView.tgtFailure(result.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            loginView.tgtFailure(result.msg);
                        }
                    }else{
                        loginView.tgtFailure("返回数据解析出错.");
                    }
                }
            });
        }else if (loginView != null){
            loginView.tgtFailure("请求数据出错.");
        }
    }

    /**
     * 获取用户信息
     * @param context
     */
    public void getUserInfo(Context context, String ticket){
        // The ticket goes to loadData as its own argument, with no parameter map. Unlike in
        // getTGT, login-invalid is forwarded to the view here.
        AsyncHttpUtils.loadData(context, ticket, "http://api.account.example/v1/user/shop-info", null, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (loginView != null)
                    loginView.loginInvalid(msg);
            }

            @Override
            public void failure(String msg) {
                if (loginView != null)
                    loginView.userInfoFailure(msg);
            }

            @Override
            public void success(String content) {
                if (loginView != null)
                    loginView.userInfoSuccess(content);
            }
        });
    }
}
