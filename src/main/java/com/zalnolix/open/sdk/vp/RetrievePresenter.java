/*
 * Sets a new password for a forgotten account by posting the password together with a forget_id
 * that the caller has already obtained. An HTTP 200 reply passes its raw body to retrieveSuccess.
 * Any other status, or a transport failure, goes to retrieveFailure as an ErrorBean holding the
 * status code and body.
 */
package com.zalnolix.open.sdk.vp;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.view.RetrieveView;

import org.apache.http.Header;

/**
 * <pre>
 *     desc   : Retrieve界面处理
 * </pre>
 */
public class RetrievePresenter extends BasePresenter<RetrieveView> {

    public RetrievePresenter(Context context) {
        super(context);
    }

    /**
     * 找回密码
     */
    public void retrieve(String password, String forgetId) {
        RequestParams params = new RequestParams();
        params.put("password", password);
        // forgetId is sent as given, without any check here.
        params.put("forget_id", forgetId);

        HttpUtil.post(getContext(), HttpConstant.httpApi.RETRIEVE_PASS_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.retrieveFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // Only status 200 counts as success; the body is not inspected, so the view must
                // interpret it.
                if (200 == statusCode) {
                    if (baseView != null) {
                        baseView.retrieveSuccess(responseString);
                    }
                } else {
                    if (baseView != null) {
                        baseView.retrieveFailure(new ErrorBean(statusCode, responseString));
                    }
                }
            }
        });
    }
}
