/*
 * Creates an account by posting the username, password and SMS code along with the app id and key
 * read from manifest meta-data at construction. An HTTP 200 reply passes its raw body to
 * registerSuccess. Any other status, or a transport failure, goes to registerFailure as an
 * ErrorBean holding the status code and body. Unlike LoginPresenter, it does not copy the app
 * credentials into shared preferences.
 */
package com.zalnolix.open.sdk.vp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.view.RegisterView;

import org.apache.http.Header;

/**
 * <pre>
 *     desc   : Register界面处理
 * </pre>
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Read from the ZALNOLIX_APPID and ZALNOLIX_APPKEY meta-data; they stay null when the entries
     * are absent.
     */
    protected String appId;
    protected String appKey;

    public RegisterPresenter(Context context) {
        super(context);
        try {
            // 从清单文件中获取配置信息
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                Bundle metaData = appInfo.metaData;
                appId = metaData.getString("ZALNOLIX_APPID");
                appKey = metaData.getString("ZALNOLIX_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {}
    }

    /**
     * 注册
     */
    public void register(String account, String password, String smsCode) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        params.put("sms_code", smsCode);
        // The app id and key identify the calling app, as they do in the login token request.
        params.put("client_id", appId);
        params.put("client_secret", appKey);

        HttpUtil.post(getContext(), HttpConstant.httpApi.REGISTER_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.registerFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // Only status 200 counts as success; the body is passed on unparsed, so any error
                // flag inside it must be read by the view.
                if (200 == statusCode) {
                    if (baseView != null) {
                        baseView.registerSuccess(responseString);
                    }
                } else {
                    if (baseView != null) {
                        baseView.registerFailure(new ErrorBean(statusCode, responseString));
                    }
                }
            }
        });
    }
}
