/*
 * Handles account sign-up and the image captcha, reporting each outcome to an IRegisterView.
 * register builds a form, signs it, posts it and parses the reply into BaseProtocol. getImageVify
 * fetches captcha image bytes for a key and decodes them into a Bitmap. register sends an
 * image-code key and answer alongside the phone code, but the class does not enforce any order
 * between the two calls. Both methods return without any network call when the view is null.
 */
package cn.lantelio.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lantelio.presenter.view.IRegisterView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GenerateSignDemo;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class RegisterPresenter {
    private IRegisterView registerView;

    public RegisterPresenter(IRegisterView registerView) {
        this.registerView = registerView;
    }

    /**
     * 注册
     *
     * @param context     context
     * @param phone       手机号
     * @param password    密码
     * @param cipher      手机验证码
     * @param imgVCodeKey 图片验证码的key
     * @param imgVCode    图片的验证码
     */
    public void register(final Context context, String phone, String password, String cipher, String imgVCodeKey,
                         String imgVCode) {
        // The whole request is skipped when no view is attached, so a null view means nothing is
        // sent.
        if (registerView != null) {
            HashMap<String, String> parmars = new HashMap<>();
            parmars.put("account", phone);
            parmars.put("password", password);
            // source, visitor and openId are fixed here and do not depend on the arguments.
            parmars.put("source", "11");
            parmars.put("visitor", "");
            parmars.put("cipher", cipher);
            parmars.put("openId", "");
            parmars.put("imgVCode", imgVCode);
            parmars.put("imgVCodeKey", imgVCodeKey);
            // time and sign are put only after signing, so the signature is computed over the map
            // without those two keys; the signer gets the timestamp separately, and that same
            // value is the one sent.
            long time = System.currentTimeMillis();
            String sign = GenerateSignDemo.generateCommonSign(time, parmars);
            parmars.put("time", String.valueOf(time));
            parmars.put("sign", sign);

            // Unlike the shop calls, this post sends no cookie and wraps the map in RequestParams
            // with a plain TextHttpResponseHandler.
            ZalnolixAsyncHttp.post(context, "https://passport.members.example/api/v1/account/register", new
                    RequestParams(parmars), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (registerView != null) {
                        // Only exactly 200 is parsed; any other status that still reaches
                        // onSuccess, such as 201, gets the generic data-error message.
                        if (statusCode == 200) {
                            BaseProtocol baseProtocol = null;
                            try {
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context,
                                        "BaseModelImpl.loadData.content ->" + responseString, e);
                            }
                            // Null means the body was malformed, already reported above, or empty;
                            // either way the view gets a fixed parse-error message.
                            if (baseProtocol != null) {
                                if (baseProtocol.success) {
                                    registerView.registerSuccess(baseProtocol.msg);
                                } else {
                                    registerView.registerFailure(baseProtocol.msg);
                                }
                            } else {
                                registerView.registerFailure("返回数据解析出错.");
                            }
                        } else {
                            registerView.registerFailure("数据返回出错...");
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (registerView != null) {
                        // The message comes from the throwable, so the view sees the transport
                        // error text rather than a fixed string.
                        registerView.registerFailure(throwable.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 图片验证码
     *
     * @param context context
     * @param key     key
     */
    public void getImageVify(Context context, String key) {
        if (registerView != null) {
            // Image size, code length, source and time are fixed strings; only key changes from
            // call to call.
            RequestParams params = new RequestParams();
            params.put("key", key);
            params.put("width", "100");
            params.put("height", "36");
            params.put("len", "4");
            params.put("source", "1");
            params.put("time", "3600");
            // This overload takes neither context nor cookie and uses a byte-array handler,
            // because the body is image data, not JSON.
            ZalnolixAsyncHttp.post("http://msg.members.example/v1/img/vcode", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] imageBodys) { // 成功
                    if (registerView != null) {
                        if (statusCode == 200) {
                            try {
                                // decodeByteArray returns null rather than throwing for bytes it
                                // cannot decode, so the view may get a null Bitmap; thrown
                                // exceptions and OutOfMemoryError go to the failure message
                                // instead.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBodys, 0, imageBodys.length);
                                registerView.imageVifySuccess(bitmap);
                            } catch (Exception | OutOfMemoryError e) {
                                registerView.imageVifyFailure("未能获取到验证码..");
                            }
                        } else {
                            registerView.imageVifyFailure("未能获取到验证码..");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // 失败
                    if (registerView != null) {
                        registerView.imageVifyFailure("未能获取到验证码..");
                    }
                }
            });
        }

    }
}
