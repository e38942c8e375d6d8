/*
 * Runs the login as a chain of three HTTP posts. auth sends the credentials; when the reply has a
 * success flag, its code goes to getAccessToken. That step stores access_token, access_tgt and
 * expires_in, then calls getOpenId, which adds openid and union_id and reports all the gathered
 * JSON to the view. The app id and key are read from manifest meta-data at construction and copied
 * into the "utouusdk" preferences, where tokens and ids are also saved as they arrive. Each step
 * reports errors through authFailure, while getAuthPrefixInfo is a separate request with its own
 * view callbacks.
 */
package com.zalnolix.open.sdk.vp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.view.LoginView;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : Login界面处理
 * </pre>
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Read from the ZALNOLIX_APPID and ZALNOLIX_APPKEY meta-data; they stay null if the entries
     * are absent or the lookup fails.
     */
    protected String appId;
    protected String appKey;
    /**
     * Shared by the constructor, getAccessToken and getOpenId, which write the app credentials,
     * tokens and ids here.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Collects fields across getAccessToken and getOpenId. It is created once per presenter, so a
     * second login on the same instance overwrites the same keys.
     */
    private JSONObject authJson;

    public LoginPresenter(Context context) {
        super(context);
        // NameNotFoundException is swallowed, which leaves appId and appKey null.
        try {
            // 从清单文件中获取配置信息
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                Bundle metaData = appInfo.metaData;
                appId = metaData.getString("ZALNOLIX_APPID");
                appKey = metaData.getString("ZALNOLIX_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {}

        // Written even when the values are null; commit writes synchronously before the
        // constructor returns.
        mSharedPreferences = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("appid", appId);
        mEditor.putString("appkey", appKey);
        mEditor.commit();

        authJson = new JSONObject();
    }

    /**
     * 获取授权前缀信息
     */
    public void getAuthPrefixInfo() {
        RequestParams params = new RequestParams();
        params.put("response_type", "code");
        params.put("client_id", appId);
        params.put("state", "login");
        // getAccessToken sends the same fixed redirect_uri, so both steps of the authorization
        // exchange use the same value.
        params.put("redirect_uri", "http://www.vendor.example/");

        // The response is handled in the callbacks below rather than returned from this method.
        HttpUtil.post(getContext(), HttpConstant.httpApi.AUTH_INFO_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                // The view may have been detached before the response arrives, so each callback
                // checks it for null first.
                if (baseView != null) {
                    baseView.getAuthPrefixInfoFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // Only status 200 counts as success; any other status that reaches onSuccess goes
                // to the failure callback with the raw body.
                if (200 == statusCode) {
                    if (baseView != null) {
                        baseView.getAuthPrefixInfoSuccess(responseString);
                    }
                } else {
                    if (baseView != null) {
                        baseView.getAuthPrefixInfoFailure(new ErrorBean(statusCode, responseString));
                    }
                }
            }
        });
    }

    /**
     * 认证
     */
    public void auth(String username, String password, String authCode, String oauth20State) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("authCode", authCode);
        params.put("oauth20_state", oauth20State);

        // The reply is parsed as JSON, and only a true success flag continues the chain.
        HttpUtil.post(getContext(), HttpConstant.httpApi.LOGIN_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.authFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    // Example: {"success":true,"code":"abc"} leads to getAccessToken("abc");
                    // {"success":false,"code":401,"msg":"bad"} leads to authFailure(401, "bad"); a
                    // body without "success" reports the HTTP status and the raw body.
                    if (resultJson.has("success")) {
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            String code = resultJson.getString("code");
                            // 获取access_token
                            getAccessToken(code);
                        } else {
                            // When the reply has no code or msg, the HTTP status and the raw body
                            // are used instead.
                            int errCode = statusCode;
                            if (resultJson.has("code")) {
                                errCode = resultJson.getInt("code");
                            }
                            String errMsg = responseString;
                            if (resultJson.has("msg")) {
                                errMsg = resultJson.getString("msg");
                            }
                            if (baseView != null) {
                                baseView.authFailure(new ErrorBean(errCode, errMsg));
                            }
                        }
                    } else {
                        if (baseView != null) {
                            baseView.authFailure(new ErrorBean(statusCode, responseString));
                        }
                    }
                } catch (JSONException e) {
                    if (baseView != null) {
                        baseView.authFailure(new ErrorBean(statusCode, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 获取access_token
     */
    public void getAccessToken(String code) {
        RequestParams params = new RequestParams();
        params.put("grant_type", "authorization_code");
        params.put("client_id", appId);
        // The app key is sent as the client secret, together with the code returned by auth.
        params.put("client_secret", appKey);
        params.put("code", code);
        params.put("redirect_uri", "http://www.vendor.example/");

        HttpUtil.post(getContext(), HttpConstant.httpApi.GET_TOKEN_AND_TGT_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.authFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // 响应中含有token，不写入日志
                logd("statusCode = [" + statusCode + "]");
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    if (resultJson.has("success")) {
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            // access_token is required; if it is missing, getString throws and the
                            // catch block reports authFailure.
                            String accessToken = resultJson.getString("access_token");
                            authJson.put("access_token", accessToken);
                            // apply writes in the background, and the token stays stored even if a
                            // later step fails.
                            mSharedPreferences.edit().putString("accesstoken", accessToken).apply();
                            // access_tgt is optional and defaults to an empty string, which is
                            // still stored.
                            String accessTgt = "";
                            if(resultJson.has("access_tgt"))
                            accessTgt = resultJson.getString("access_tgt");
                            authJson.put("access_tgt", accessTgt);
                            mSharedPreferences.edit().putString("accesstgt", accessTgt).apply();
                            // expires_in is required; if it is missing, the token and tgt are
                            // already saved but the chain stops with authFailure.
                            String expiresIn = resultJson.getString("expires_in");
                            authJson.put("expires_in", expiresIn);

                            // 获取openid
                            getOpenId(accessToken);
                        } else {
                            int errCode = statusCode;
                            if (resultJson.has("code")) {
                                errCode = resultJson.getInt("code");
                            }
                            String errMsg = responseString;
                            if (resultJson.has("msg")) {
                                errMsg = resultJson.getString("msg");
                            }
                            if (baseView != null) {
                                baseView.authFailure(new ErrorBean(errCode, errMsg));
                            }
                        }
                    } else {
                        if (baseView != null) {
                            baseView.authFailure(new ErrorBean(statusCode, responseString));
                        }
                    }
                } catch (JSONException e) {
                    if (baseView != null) {
                        baseView.authFailure(new ErrorBean(statusCode, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 获取openid
     */
    public void getOpenId(String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);

        // Last step: it needs the access token produced by getAccessToken.
        HttpUtil.post(getContext(), HttpConstant.httpApi.GET_OPENID_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.authFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                try {
                    JSONObject resultJson = new JSONObject(responseString);
                    if (resultJson.has("success")) {
                        boolean success = resultJson.getBoolean("success");
                        if (success) {
                            // Both openid and union_id are required; a missing one throws and is
                            // reported as authFailure.
                            String openId = resultJson.getString("openid");
                            String unionId = resultJson.getString("union_id");
                            authJson.put("openid", openId);
                            authJson.put("union_id", unionId);
                            SharedPreferences.Editor edit = mSharedPreferences.edit();
                            edit.putString("openid", openId);
                            edit.putString("union_id", unionId);
                            edit.apply();
                            if (baseView != null) {
                                // On success the view receives JSON with access_token, access_tgt,
                                // expires_in, openid and union_id.
                                baseView.authSuccess(authJson.toString());
                            }
                        } else {
                            int errCode = statusCode;
                            if (resultJson.has("code")) {
                                errCode = resultJson.getInt("code");
                            }
                            String errMsg = responseString;
                            if (resultJson.has("msg")) {
                                errMsg = resultJson.getString("msg");
                            }
                            if (baseView != null) {
                                baseView.authFailure(new ErrorBean(errCode, errMsg));
                            }
                        }
                    } else {
                        if (baseView != null) {
                            baseView.authFailure(new ErrorBean(statusCode, responseString));
                        }
                    }
                } catch (JSONException e) {
                    if (baseView != null) {
                        baseView.authFailure(new ErrorBean(statusCode, e.getMessage()));
                    }
                }
            }
        });
    }
}
