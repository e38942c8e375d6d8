/*
 * Gives an Android app one entry point for launching login, register, charge, cash-out and payment
 * screens, reporting analytics events, opening web pages with a server-issued ticket, and fetching
 * user info or refreshing the access token. Launch methods only fill a PaymentBean or pass their
 * arguments on to an activity's start method. Event methods build a JSON string, add the app id,
 * package name and time plus either the stored open id and access token or a device code, then
 * post it as one form field and report through a UListener. One private preferences file links the
 * calls: saveData writes the open id, access token and tgt that openWeb, getUserInfo, tokenRefresh
 * and the older event format read back, and without it those fall back to "none" or stop early.
 */
package com.zalnolix.open.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.entity.PaymentBean;
import com.zalnolix.open.sdk.listener.AuthBackDataListener;
import com.zalnolix.open.sdk.listener.AuthListener;
import com.zalnolix.open.sdk.listener.CashListener;
import com.zalnolix.open.sdk.listener.ChargeListener;
import com.zalnolix.open.sdk.listener.PaymentListener;
import com.zalnolix.open.sdk.service.MessageService;
import com.zalnolix.open.sdk.utils.FlagUtils;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.widget.LoadingProgress;
import com.zalnolix.sdk.Debug;
import com.zalnolix.sdk.UError;
import com.zalnolix.sdk.UListener;

import org.apache.http.Header;

import java.io.File;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state; the only field is the static instance, and persistent data lives in
 * shared preferences or in MessageService, so every caller sees the same stored credentials.
 */
public class ZalnolixApi {
    private static ZalnolixApi zalnolixApi;


    private ZalnolixApi() {

    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * still get a single object.
     */
    public static synchronized ZalnolixApi getInstance() {
        if (zalnolixApi == null) {
            zalnolixApi = new ZalnolixApi();
        }
        return zalnolixApi;
    }

    /**
     * 授权登录
     *
     * @param activity     上下文环境
     * @param authListener 授权结果监听器
     */
    public void toAuth(Activity activity, AuthListener authListener) {
        // Passes the activity and listener straight to LoginActivity; this class does nothing with
        // the login result itself.
        LoginActivity.start(activity, authListener);
    }

    /**
     * 授权登录
     *
     * @param context      上下文环境
     * @param authListener 授权结果监听器
     */
    public void toAuth(Context context, AuthListener authListener) {
        // Same as the Activity overload but accepts any Context; what happens with a non-activity
        // context is decided inside LoginActivity.start.
        LoginActivity.start(context, authListener);
    }

    /**
     * 注册
     *
     * @param context 上下文环境
     */
    public void toRegister(Context context) {
        RegisterActivity.start(context);
    }

    /**
     * 充值
     *
     * @param context 上下文环境
     */
    @Deprecated
    public void toCharge(Context context, String accessToken, String openId) {

        // Forwards a null listener, so charge results are not reported back to the caller.
        toCharge(context, accessToken, openId, null);
    }

    /**
     * 充值
     *
     * @param context 上下文环境
     */
    public void toCharge(Context context, String accessToken, String openId, ChargeListener chargeListener) {

        // true selects charge mode in the shared web activity (toCash passes false); the start
        // call takes openId before accessToken, the reverse of this method's parameter order.
        ZalnolixWebActivity.start(context, true, openId, accessToken, chargeListener);
    }

    /**
     * 提现
     *
     * @param context 上下文环境
     */
    @Deprecated
    public void toCash(Context context, String accessToken, String openId) {

        toCash(context, accessToken, openId, null);

    }

    /**
     * 提现
     *
     * @param context 上下文环境
     */
    public void toCash(Context context, String accessToken, String openId, CashListener cashListener) {

        // false selects cash-out mode in the same web activity that toCharge opens.
        ZalnolixWebActivity.start(context, false, openId, accessToken, cashListener);

    }


    /**
     * 付款
     *
     * @param context       上下文环境
     * @param payItemCode   付款项，如道具和商品，传道具编码或商品编码
     * @param propNumber    数量，如果是道具需要有数量，否则传0
     * @param code          业务订单，如道具ID，商品ID或者自定义的订单ID
     * @param paymentListener 支付回调 可以为null
     */
    public void toPayment(Context context, String accessToken, String openId, String payItemCode, int propNumber, String code, PaymentListener paymentListener) {
        // Sends an empty accountType; the parameter doc says the value stored at login is used
        // when none is given.
        toPayment(context, accessToken, openId, payItemCode, propNumber, code, "", paymentListener);

    }

    /**
     * 付款
     *
     * @param context       上下文环境
     * @param payItemCode   付款项，如道具和商品，传道具编码或商品编码
     * @param propNumber    数量，如果是道具需要有数量，否则传0
     * @param code          业务订单，如道具ID，商品ID或者自定义的订单ID
     * @param accountType   账号类型-可以不传，在登录的时候存的值
     * @param paymentListener 支付回调 可以为null
     */

    public void toPayment(Context context, String accessToken, String openId, String payItemCode, int propNumber, String code, String accountType, PaymentListener paymentListener) {
        // Item purchase: the bean carries an item code and a count instead of a name and an
        // amount.
        PaymentBean paymentBean = new PaymentBean();

        paymentBean.setPropCode(payItemCode);
        paymentBean.setPropNumber(propNumber);
        paymentBean.setAccessToken(accessToken);
        paymentBean.setOpenId(openId);
        paymentBean.setCode(code);
        // props true tells the payment screen to use propCode and propNumber; payName and
        // totalAmount stay unset.
        paymentBean.setProps(true);
        paymentBean.setAccountType(accountType);
        toPayment(context, paymentBean, paymentListener);
    }

    /**
     * 付款
     *
     * @param context      上下文环境
     * @param paymentBean  付款base
     * @param paymentListener 支付回调 可以为null
     */

    public void toPayment(Context context, PaymentBean paymentBean, PaymentListener paymentListener) {
        // toPayment and toPaymentNonProps both end at this same screen; only the bean's props flag
        // and the fields filled in differ.
        PaymentActivity.start(context, paymentBean, paymentListener);

    }

    /**
     * 付款
     *
     * @param context     上下文环境
     * @param accessToken access_token
     * @param openId      用户id
     * @param payName     自由付款项名称
     * @param totalAmount 付款金额/元
     * @param code        业务订单编码
     * @param paymentListener 支付回调 可以为null
     */
    public void toPaymentNonProps(Context context, String accessToken, String openId, String payName, double totalAmount, String code, PaymentListener paymentListener) {
        toPaymentNonProps(context, accessToken, openId, payName, totalAmount, code, "", paymentListener);
    }

    /**
     * 付款
     *
     * @param context     上下文环境
     * @param accessToken access_token
     * @param openId      用户id
     * @param payName     自由付款项名称
     * @param totalAmount 付款金额/元
     * @param code        业务订单编码
     * @param accountType 账号类型-可以不传，在登录的时候存的值
     * @param paymentListener 支付回调 可以为null
     */
    public void toPaymentNonProps(Context context, String accessToken, String openId, String payName, double totalAmount, String code, String accountType, PaymentListener paymentListener) {
        // Free-amount payment: no item code or count, only a display name and an amount in yuan.
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.setAccessToken(accessToken);
        paymentBean.setOpenId(openId);
        // props false makes the bean use payName and totalAmount instead of propCode and
        // propNumber.
        paymentBean.setProps(false);
        paymentBean.setCode(code);
        paymentBean.setPayName(payName);
        paymentBean.setTotalAmount(totalAmount);
        paymentBean.setAccountType(accountType);
        toPaymentNonProps(context, paymentBean, paymentListener);
    }

    /**
     * 付款
     *
     * @param context      上下文环境
     * @param paymentBean  付款base
     * @param paymentListener 支付回调 可以为null
     */

    public void toPaymentNonProps(Context context, PaymentBean paymentBean, PaymentListener paymentListener) {
        // A bean built by the caller must set props itself, since that flag alone picks the
        // payment mode.
        PaymentActivity.start(context, paymentBean, paymentListener);

    }


    /**
     * 付款
     *
     * @param context     上下文环境
     * @param accessToken access_token
     * @param openId      用户id
     * @param payItemCode 付款项，如道具和商品，传道具编码
     * @param propNumber  数量，如果是道具需要有数量，否则传0
     * @param code        业务订单，如道具ID，商品ID或者自定义的订单ID
     * @param accountType 账号类型-可以不传，在登录的时候存的值
     * @param paymentListener 支付回调 可以为null
     */
    public void toAliPayment(Context context, String accessToken, String openId, String payItemCode, int propNumber, String code, String accountType, PaymentListener paymentListener) {
        // Builds the same item-based bean as toPayment; only the screen it opens differs.
        PaymentBean paymentBean = new PaymentBean();

        paymentBean.setPropCode(payItemCode);
        paymentBean.setPropNumber(propNumber);
        paymentBean.setAccessToken(accessToken);
        paymentBean.setOpenId(openId);
        paymentBean.setCode(code);
        paymentBean.setProps(true);
        paymentBean.setAccountType(accountType);
        toAliPayment(context, paymentBean, paymentListener);

    }

    /**
     * 付款
     *
     * @param context     上下文环境
     * @param accessToken access_token
     * @param openId      用户id
     * @param payItem     付款项，如道具和商品，传道具编码或商品编码
     * @param code        业务订单，如道具ID，商品ID或者自定义的订单ID
     * @param paymentListener 支付回调 可以为null
     */
    public void toAliPayment(Context context, String accessToken, String openId, String payItem, int propNumber, String code, PaymentListener paymentListener) {
        toAliPayment(context, accessToken, openId, payItem, propNumber, code, "", paymentListener);
    }

    /**
     * 付款
     *
     * @param context     上下文环境
     * @param paymentBean 付款base
     * @param paymentListener 支付回调 可以为null
     */
    public void toAliPayment(Context context, PaymentBean paymentBean, PaymentListener paymentListener) {
        // Opens PaymentAliActivity instead of PaymentActivity; the bean format is the same.
        PaymentAliActivity.start(context, paymentBean, paymentListener);
    }

    /**
     * Each of these wrappers pairs one fixed event code with one event type string and forwards
     * everything else unchanged to the old-format upload path.
     */
    public void sendOpenVipEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30003", "vip", eventValue, planKey, uListener);
    }

    public void sendRechargeEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30004", "recharge", eventValue, planKey, uListener);
    }

    public void sendBookEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30005", "book", eventValue, planKey, uListener);
    }

    public void sendShareEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30006", "share", eventValue, planKey, uListener);
    }

    public void sendAdvertiseEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30007", "advertise", eventValue, planKey, uListener);
    }

    public void sendPaymentEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30008", "payment", eventValue, planKey, uListener);
    }

    public void sendPhoneNumberVerifiedEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30009", "verify_phone", eventValue, planKey, uListener);
    }

    public void sendGameLevelEvent(Context context, String eventValue, String planKey, UListener uListener) {
        sendDefinedEvent(context, "30010", "game_level", eventValue, planKey, uListener);
    }

    public void sendDefinedEvent(Context context, String eventCode, String eventKey, String eventValue, UListener uListener) {
        // Without a planKey argument, plan_key is filled with the fixed text "planKey".
        sendDefinedEvent(context, eventCode, eventKey, eventValue, "planKey", uListener);
    }


    /**
     * 自定义事件
     *
     * @param context      上下文环境
     * @param eventCode    事件代码，这个代码是唯一的，要在管理后台注册过或新增注册后才可以使用
     * @param eventKey     key
     * @param eventValue   如果是value则传入json
     * @param uListener 回调
     */
    public void sendDefinedEvent(Context context, String eventCode, String eventKey, String eventValue, String planKey, final UListener uListener) {

        // Old format: the body carries open_id and access_token from preferences, not a device
        // code.
        String data = getEventParams(context, eventCode, eventKey, eventValue, planKey);
        // Returns before the request completes; the outcome arrives later through uListener.
        uploadEvent(data, HttpConstant.httpApi.UPLOAD_EVENT_URL, uListener);
    }

    /**
     * 新接口在提交的参数中传入device_code
     *
     * @param context    上下文环境
     * @param eventCode  事件代码，这个代码是唯一的，要在管理后台注册过或新增注册后才可以使用
     * @param eventKey   key
     * @param eventValue 如果是value则传入json
     * @param deviceID   device_code,当deviceID 为空的时候,使用sdk 生成的deviceID
     * @param uListener  回调
     */
    public void sendNewDefinedEvent(Context context, String eventCode, String eventKey, String eventValue, String planKey, String deviceID, final UListener uListener) {
        // A null or empty deviceID is replaced by FlagUtils.getDeviceId, so callers may omit it.
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = FlagUtils.getDeviceId(context);
        }
        // New format: device_code takes the place of open_id and access_token, so this path does
        // not read a stored login.
        String data = getNewEventParams(context, eventCode, eventKey, eventValue, planKey, deviceID);
        uploadEvent(data, HttpConstant.httpApi.NEW_UPLOAD_EVENT_URL, uListener);
    }


    /**
     * 自定义事件
     *
     * @param context 上下文环境
     * @param data    json包外面需要封装client_id, openId, accessToken 如果values里没有传，那就动态取，如果有当然以values为准,同时需要传event_code
     * @param uListener 回调
     */
    public void sendDefinedEvent(final Context context, JSONObject data, UListener uListener) {
        // The caller's JSON is posted exactly as given; no client_id, open_id, access_token,
        // package_name or time is added here, so the caller must include them.
        uploadEvent(data.toString(), HttpConstant.httpApi.UPLOAD_EVENT_URL, uListener);
    }

    /**
     * 新接口json不需要包含openId,android !
     * 参数示范
     * {
     * "time": "1531990595984",
     * "package_name": "testPackageName",
     * "client_id": "testPackageName",
     * "device_code": "devide",
     * "event_code": "20005",
     * "event_type": "book",
     * "app_type": "1",
     * "plan_key": "planA",
     * "values": {
     * "duration": "59943",
     * }
     * }
     *
     * @param context    上下文环境
     * @param dataJson   自定义伪包
     * @param uListener 返回
     */
    public void sendNewDefinedEvent(final Context context, JSONObject dataJson, UListener uListener) {
        // Also posted as given; the caller must supply every field the new endpoint expects, as in
        // the example above.
        uploadEvent(dataJson.toString(), HttpConstant.httpApi.NEW_UPLOAD_EVENT_URL, uListener);
    }

    /**
     * 发送以上接口
     */
    private void uploadEvent(String data, String url, final UListener uListener) {
        Debug.Logd("openSDK", data);
        RequestParams requestParams = new RequestParams();
        // The whole JSON text goes into a single form field rather than separate parameters.
        requestParams.put("utouusdk", data);
        // Asynchronous: this method returns at once and uListener is called later from the
        // handler, on every path and without a null check, so it must be non-null.
        HttpUtil.post(null, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                uListener.onError(new UError("errorcode=" + statusCode, "event_upload_fail", "数据请求出错."));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // Only 200 counts as a real response; other success-range codes such as 204 fall
                // to the final else.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getBoolean throws if success is missing or not a boolean, which lands in
                        // the catch, so a malformed body is reported as a parse error instead of a
                        // completion.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            uListener.onComplete(jsonObject);
                        } else {
                            // The server's own code goes into the error text; if code is absent,
                            // getInt throws and the parse-error branch reports the HTTP status
                            // instead.
                            int code = jsonObject.getInt("code");
                            uListener.onError(new UError("errprcode=" + code, "event_upload_fail", ""));
                        }

                    } catch (JSONException ignored) {
                        uListener.onError(new UError("errprcode=" + statusCode, "event_upload_fail", "数据解析出错."));

                    }
                } else {
                    uListener.onError(new UError("errorcode=" + statusCode, "event_upload_fail", ""));
                }
            }
        });
    }


    /**
     * 用默认伪包加入自定义数据
     *
     * @param context   上下文环境
     * @param eventCode 事件代码，这个代码是唯一的，要在管理后台注册过或新增注册后才可以使用
     * @param eventKey  key
     * @param eventValue   如果是value则传入json
     */
    private String getEventParams(Context context, String eventCode, String eventKey, String eventValue, String planKey) {
        // Builds the event-specific part; getEventParams(Context, JSONObject) then adds the
        // identity and time fields.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("event_code", eventCode);
            dataJson.put("event_type", eventKey);
            // eventValue is stored as a plain string, so a JSON text such as {"a":1} is serialized
            // as the escaped string "{\"a\":1}", not as a nested object.
            dataJson.put("values", eventValue);
            // app_type is sent as the string "1", not as a number.
            dataJson.put("app_type", String.valueOf(1));
            dataJson.put("plan_key", planKey);
        } catch (JSONException ignored) {
        }

        return getEventParams(context, dataJson);
    }

    /**
     * 用默认伪包加入自定义数据
     *
     * @param context   上下文环境
     * @param eventCode 事件代码，这个代码是唯一的，要在管理后台注册过或新增注册后才可以使用
     * @param eventKey  key
     * @param eventValue   如果是value则传入json
     */
    private String getNewEventParams(Context context, String eventCode, String eventKey, String eventValue, String planKey, String deviceCode) {
        // Same event fields as getEventParams; only the identity fields added afterwards differ.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("event_code", eventCode);
            dataJson.put("event_type", eventKey);
            dataJson.put("values", eventValue);
            dataJson.put("app_type", String.valueOf(1));
            dataJson.put("plan_key", planKey);
        } catch (JSONException ignored) {
        }

        // Adds client_id, device_code, package_name and time, but no open_id or access_token.
        return getNewEventParams(context, dataJson, deviceCode);
    }

    /**
     * 为自定义包加上默认伪包
     *
     * @param context  上下文环境
     * @param dataJson 自定义包
     */
    private String getNewEventParams(Context context, JSONObject dataJson, String deviceCode) {
        // Its only caller passes a fresh object, so the "{}" branch below is reached only by a
        // null argument.
        if (dataJson != null) {
            try {

                String appId;
                // Same preferences file that saveData writes; the app id sits under its own key
                // there.
                SharedPreferences util = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
                appId = util.getString("appid", "");
                // The app id comes from the "appid" preference first, then from the manifest
                // meta-data "ZALNOLIX_APPID". Any exception here is swallowed, including a missing
                // metaData bundle. In that case appId keeps the empty preference value and an
                // empty client_id is sent.
                if (cz.msebera.android.httpclient.util.TextUtils.isBlank(appId)) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().
                                getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        appId = appInfo.metaData.getString("ZALNOLIX_APPID");
                    } catch (Exception ignored) {
                    }
                }

                // JSONObject.put with a null value removes the key, so when the manifest has
                // metaData but no app-id entry, getString yields null and client_id is left out
                // entirely.
                dataJson.put("client_id", appId);
                // A null deviceCode, like a null appId, removes the key instead of sending it.
                dataJson.put("device_code", deviceCode);
                // These puts overwrite keys already in dataJson, so a caller cannot override
                // client_id, package_name or time through it.
                dataJson.put("package_name", context.getPackageName());
                // Milliseconds since the epoch as a string, e.g. "1531990595984", taken when the
                // event is built rather than when it is posted.
                dataJson.put("time", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException ignored) {
            }
            // Because JSONException is swallowed, any fields set before a failure are still sent.
            return dataJson.toString();
        }
        return "{}";

    }

    /**
     * 为自定义包加上默认伪包
     *
     * @param context  上下文环境
     * @param dataJson 自定义包
     */
    private String getEventParams(Context context, JSONObject dataJson) {
        // Mirrors getNewEventParams, but adds the stored login instead of a device code; the app
        // id lookup uses the same preference-then-manifest order.
        if (dataJson != null) {
            try {
                String appId;
                SharedPreferences util = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
                appId = util.getString("appid", "");
                if (cz.msebera.android.httpclient.util.TextUtils.isBlank(appId)) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().
                                getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        appId = appInfo.metaData.getString("ZALNOLIX_APPID");
                    } catch (Exception ignored) {
                    }
                }

                dataJson.put("client_id", appId);
                // Both values come from what saveData stored; before any saveData call each is the
                // text "none", and the event is still sent.
                dataJson.put("open_id", util.getString("openid", "none"));
                dataJson.put("access_token", util.getString("accesstoken", "none"));
                dataJson.put("package_name", context.getPackageName());
                dataJson.put("time", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException ignored) {
            }
            return dataJson.toString();
        }
        return "{}";

    }

    /**
     * 优投授权
     *
     * @param activity 上下文环境
     */
    public void toZalnolixAccredit(Activity activity, String redirectUri, AuthBackDataListener authBackDataListener, final AuthListener authListener) {

        // A null activity makes the whole call a no-op: neither the external screen nor the
        // fallback login starts, and no listener is called.
        if (activity != null) {


            try {
                // Reads this app's own manifest meta-data to get the app id handed to the external
                // activity.
                ApplicationInfo appInfo = activity.getPackageManager().
                        getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {

                    // Stored in a static field before the launch, so it stays set even if the
                    // launch throws and the fallback runs.
                    MessageService.sAuthBackDataListener = authBackDataListener;

                    // If the manifest has no meta-data bundle, metaData is null and this throws,
                    // which sends control to the fallback login.
                    String appId = appInfo.metaData.getString("ZALNOLIX_APPID");
                    Intent intent = new Intent();

                    intent.putExtra("app_id", appId);
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("redirect_uri", redirectUri);
                    // Targets a fixed activity in a separately installed package by explicit class
                    // name.
                    intent.setClassName("com.zalnolix", "com.sdk.SdkMainActivity");
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure, including that package being absent, falls back to the in-SDK login
                // with authListener; authBackDataListener plays no part on this path.
                toAuth(activity, authListener);
            }
        }

    }

    /**
     * 打开网页
     *
     * @param context  上下文环境
     * @param url      需要打开的url
     * @param uListener 打开成功失败回调
     */
    public void openWeb(final Context context, final String url, final UListener uListener) {
        // The tgt written by saveData is required; without it no request is made.
        SharedPreferences sp = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
        String accessTgt = sp.getString("accesstgt", "");
        if (cz.msebera.android.httpclient.util.TextUtils.isBlank(accessTgt)) {
            if (uListener != null) {
                // -100 is shared with the 404 case below, so callers can treat a missing and a
                // rejected tgt the same way.
                uListener.onError(new UError(String.valueOf(-100), "未获取到用户凭证.", "local tgt is null"));
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        // The target page URL goes out as the service parameter; the body of a 200 reply is then
        // used as the ticket for it.
        requestParams.put("service", url);
        // The tgt becomes the last path segment; File.separator is "/" on Android.
        HttpUtil.post(context, HttpConstant.httpApi.GET_TGT_URL + File.separator + accessTgt, requestParams, new TextHttpResponseHandler() {
            // One dialog per request, created on start and dismissed on finish, which the HTTP
            // library calls after either success or failure; the context must be able to show a
            // dialog.
            private LoadingProgress loadingDialog;

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null)
                    loadingDialog = new LoadingProgress(context);

                if (!loadingDialog.isShowing())
                    loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                if (uListener != null) {
                    // A 404 from the ticket endpoint is reported with the same -100 code as a
                    // missing tgt.
                    if (statusCode == 404) {
                        uListener.onError(new UError(String.valueOf(-100), "用户凭证失效.", "tgt Invalid"));
                    } else {
                        uListener.onError(new UError(String.valueOf(statusCode), "数据请求失败, 请稍候再试...", responseString));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                // The body is used as the ticket exactly as received, without parsing or trimming.
                if (statusCode == 200) {

                    String ticketUrl;
                    // Chooses the separator so the ticket joins any existing query: "/home"
                    // becomes "/home?ticket=T1", while "/home?tab=2" becomes
                    // "/home?tab=2&ticket=T1".
                    if (url.contains("?")){
                        ticketUrl = url + "&ticket=" + responseString;
                    }else {
                        ticketUrl = url + "?ticket=" + responseString;
                    }


                    // On success uListener is not called; opening the page is the only result.
                    WebActivity.start(context, ticketUrl);
                } else if (uListener != null) {
                    // Errors reach the caller only when uListener is given, here and in onFailure.
                    uListener.onError(new UError(String.valueOf(statusCode), "数据返回出错，请稍候再试...", responseString));
                }
            }
        });
    }


    public void saveData(Context context, String openId, String accessToken, String tgt) {
        // A null context skips the save without any error.
        if (context != null) {
            Log.d("openSDK", "saveData: " + openId);
            SharedPreferences sp = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so reads made right after this call already see the new values.
            sp.edit().putString("accesstoken", accessToken).putString("openid", openId).putString("accesstgt", tgt).apply();
        }
    }

    /**
     * Uses the login stored by saveData; context and uListener are both used without null checks.
     */
    public void getUserInfo(final Context context, final UListener uListener) {
        String appId;
        SharedPreferences util = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
        appId = util.getString("appid", "");
        if (cz.msebera.android.httpclient.util.TextUtils.isBlank(appId)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appId = appInfo.metaData.getString("ZALNOLIX_APPID");
            } catch (Exception ignored) {
            }
        }
        // Before saveData has run, both values are the text "none" and are still sent.
        String openId = util.getString("openid", "none");
        String access_token = util.getString("accesstoken", "none");

        // Arguments fill {0}, {1}, {2} in order: access token, app id, open id; MessageFormat
        // renders a null appId as the text "null".
        String url = MessageFormat.format(HttpConstant.httpApi.GET_USERINFO_URL, access_token, appId, openId);
        HttpUtil.get(context, url, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                uListener.onError(new UError(String.valueOf(statusCode), "getUserInfo failure ", responseString));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Any parseable JSON body is passed on; unlike uploadEvent, no success
                        // field is checked.
                        uListener.onComplete(jsonObject);
                    } catch (JSONException e) {
                        uListener.onError(new UError(String.valueOf(statusCode), "getUserInfo failure", e.getMessage()));
                    }
                } else {
                    // Non-200 codes that the HTTP library still delivers as success end up here.
                    uListener.onError(new UError(String.valueOf(statusCode), "getUserInfo failure", responseString));
                }
            }
        });
    }


    /**
     * tokenRefresh 用于刷新 access_token
     *
     * @param context   上下文环境
     * @param uListener 结果回调
     */
    public void tokenRefresh(final Context context, final UListener uListener) {
        // Reads the app id, app key and current token, requests a new token, and on success stores
        // it so later calls use it.
        String appId;
        String appKey;
        final SharedPreferences util = context.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
        appId = util.getString("appid", "");
        if (cz.msebera.android.httpclient.util.TextUtils.isBlank(appId)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appId = appInfo.metaData.getString("ZALNOLIX_APPID");
            } catch (Exception ignored) {
            }
        }
        // The app key is read from preferences with "none" as its default.
        appKey = util.getString("appkey", "none");
        String access_token = util.getString("accesstoken", "none");

        // Arguments fill {0}, {1}, {2} in order: app id, app key, access token.
        String url = MessageFormat.format(HttpConstant.httpApi.REFRESH_TOKEN_URL, appId, appKey, access_token);
        HttpUtil.get(context, url, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                uListener.onError(new UError(String.valueOf(statusCode), "refreshToken failure", responseString));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Debug.Logd("openSDK", "statusCode = [" + statusCode + "], responseString = [" + responseString + "]");
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // If the body has no access_token, getString throws and the catch reports
                        // an error, leaving the stored token unchanged.
                        String access_token = jsonObject.getString("access_token");
                        // Only the access token is updated; the open id and tgt stay as saveData
                        // left them.
                        util.edit().putString("accesstoken", access_token).apply();
                        // Runs after the new token is already in memory, so a listener that calls
                        // another method right away uses it.
                        uListener.onComplete(jsonObject);
                    } catch (JSONException e) {
                        uListener.onError(new UError(String.valueOf(statusCode), "refreshToken failure", e.getMessage()));
                    }
                } else {
                    uListener.onError(new UError(String.valueOf(statusCode), "refreshToken failure", responseString));
                }
            }

        });
    }
}
