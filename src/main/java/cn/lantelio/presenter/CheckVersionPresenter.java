/*
 * Asks the server about the Android version for a given version name and tells an
 * ICheckVersionView the answer. Both overloads post the same version field to the same endpoint:
 * one uses plain RequestParams, and the other also sends an access token. They share identical
 * response handling. A transport failure yields a fixed connection message. Otherwise the body is
 * parsed into BaseProtocol with GsonUtils.GSON, and its success flag picks between
 * checkVersionSuccess with the data field and checkVersionFailure with the server's msg. Both
 * handlers ignore login-invalid notices.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ICheckVersionView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class CheckVersionPresenter {

    /**
     * This field is assigned only in the constructor. When it is null, each handler does nothing
     * at all, including the parsing and the error report.
     */
    private ICheckVersionView checkVersionView;

    public CheckVersionPresenter(ICheckVersionView checkVersionView) {
        this.checkVersionView = checkVersionView;
    }

    /**
     * This is the variant without a token: the version map is wrapped in RequestParams and sent
     * with no access token.
     */
    public void checkVersion(Context context,String versionName) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("version",versionName);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/v1/version/android", new RequestParams(params), new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            // This handles a network or HTTP failure. The status, headers and error are discarded,
            // and the view gets a fixed retry message.
            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (checkVersionView != null) {
                    checkVersionView.checkVersionFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (checkVersionView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        // A malformed body is reported to TestinAgent with the raw content
                        // attached. baseProtocol stays null, so the parse-error fallback below
                        // runs.
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                checkVersionView.checkVersionSuccess(baseProtocol.data);
                            } else {
                                checkVersionView.checkVersionFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            checkVersionView.checkVersionFailure(baseProtocol.msg);
                        }
                    } else {
                        checkVersionView.checkVersionFailure("返回数据解析出错");
                    }
                }
            }

            // This is left empty, so a login-invalid response produces no view callback and the UI
            // is never told.
            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }


    /**
     * This is the token variant: the raw map and the access token go to a different post overload.
     * The response handling matches the overload above exactly.
     */
    public void checkVersion(final Context context,String accessToken,String versionName) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("version",versionName);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/v1/version/android",accessToken, params, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (checkVersionView != null) {
                    checkVersionView.checkVersionFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (checkVersionView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                checkVersionView.checkVersionSuccess(baseProtocol.data);
                            } else {
                                checkVersionView.checkVersionFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            checkVersionView.checkVersionFailure(baseProtocol.msg);
                        }
                    } else {
                        checkVersionView.checkVersionFailure("返回数据解析出错");
                    }
                }
            }

            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }

}
