/*
 * Asks the server whether a mobile number is already registered and passes the result to
 * MobileView. On HTTP 200 the view gets the raw response body, which this presenter does not
 * parse. On any other status, or on a transport failure, it gets an ErrorBean with the status code
 * and body. The presenter keeps no state beyond the context and view held by its base class.
 */
package com.zalnolix.open.sdk.vp;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.view.MobileView;

import org.apache.http.Header;

/**
 * <pre>
 *     desc   : Mobile界面处理
 * </pre>
 */
public class MobilePresenter extends BasePresenter<MobileView> {

    public MobilePresenter(Context context) {super(context);}

    /**
     * 检测手机号是否已注册
     */
    public void checkMobile(String mobile) {
        RequestParams params = new RequestParams();
        // The number is sent under the field name "username", the same name the login request uses
        // for the account.
        params.put("username", mobile);

        HttpUtil.post(getContext(), HttpConstant.httpApi.CHECK_MOBILE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loge("statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (baseView != null) {
                    baseView.checkMobileFailure(new ErrorBean(statusCode, responseString));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                logd("statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // A 200 status counts as success whatever the body says; the view has to read the
                // body to see if the number is taken.
                if (200 == statusCode) {
                    if (baseView != null) {
                        baseView.checkMobileSuccess(responseString);
                    }
                } else {
                    if (baseView != null) {
                        baseView.checkMobileFailure(new ErrorBean(statusCode, responseString));
                    }
                }
            }
        });
    }
}
