/*
 * Wraps an auth/payment API singleton and several HTTP endpoints for an Android app, and uploads
 * usage events. login stores the access token, expires_in and openid in a private
 * SharedPreferences file; getUserInfo, tokenRefresh and the event uploads later read those values
 * to build their requests. User-info, token-refresh and event-upload results pass through mHandler
 * messages, so their listener callbacks run on the handler's looper, with the HTTP status or
 * server code carried in mError. Payment and pay-info results go straight to their listeners.
 * onResume and onPause measure foreground time and launch days and send launch and active events
 * built from them.
 */
package com.zalnolix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.ZalnolixApi;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.listener.AuthListener;
import com.zalnolix.open.sdk.listener.PaymentListener;
import com.zalnolix.open.sdk.utils.HttpUtil;

import org.apache.http.Header;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a context, the prefs file and one pending listener per request kind. It must
 * be created on a thread that has a Looper, because mHandler binds to the looper of the
 * constructing thread.
 */
class ZalnolixUtil{
	
	private static final String TAG = "zalnolixUtil";
	
	public static final int TIME_OUT = 10000;

	/**
	 * While false, the guarded log lines that print token-bearing URLs and request bodies are
	 * skipped; unguarded Debug calls still log.
	 */
	private static final boolean DEBUG = false;
	
    /**
     * These are the what-codes for mHandler: each network callback posts one, and handleMessage
     * delivers it to the matching listener.
     */
    private static final int MSG_SHOW_ERROR = 1;
	private static final int MSG_GET_USER_INFO_DONE = 2;
	private static final int MSG_TOKEN_REFRESH_DONE = 3;
	private static final int MSG_SEND_EVENT_DONE = 4;
    private static final int MSG_GET_USER_INFO_ERROR = 5;
    private static final int MSG_TOKEN_REFRESH_ERROR = 6;
    private static final int MSG_SEND_EVENT_ERROR = 7;
    private static final int MSG_ONPAUSE_TIMEOUT = 8;
	
    private Context mContext;
    
	private SharedPreferences sPref;
    
	/**
	 * Each request kind keeps only its most recent listener, so a second call before the first
	 * finishes replaces it and the earlier caller gets no callback.
	 */
	private UListener mLoginListener;	
    private UListener mGetUserInfoListener;
    private UListener mTokenRefreshListener;
    private UListener mEventUploadListener;
    private UListener mPaymentListener;
    private IPayInfoListener mPayInfoListener;

    /**
     * Parsed user-info body, handed from the HTTP callback to the MSG_GET_USER_INFO_DONE case.
     */
    private JSONObject jsonUserInfo;   

    private String mResult;
	/**
	 * Shared by every request kind. It holds an HTTP status, a server error code or -1, and the
	 * handler reads it when it builds a UError.
	 */
	private int mError;

	/**
	 * mStartTime is set on resume. mActiveTime adds up foreground milliseconds over resume/pause
	 * pairs until the pause timeout moves the total into prefs.
	 */
	private long mStartTime;
	private long mEndTime;
	private long mActiveTime;
	/**
	 * In-memory copies of the persisted lastlauncheventtime and continueday values, loaded in the
	 * constructor and kept in step by handleLaunchEvent.
	 */
	private long mLastLaunchEventTime;
	private long mContinueDay;
	/**
	 * Static, so all instances share it. It is set on resume, cleared when the pause timeout
	 * fires, and otherwise only logged.
	 */
	private static boolean mMonitoring = false;
    
	public ZalnolixUtil(Context context){
		
		mContext = context;
		// All persisted state lives in this private prefs file: tokens, openid, appid/appkey and
		// the activity counters.
		sPref = mContext.getSharedPreferences("utouusdk", Context.MODE_PRIVATE);
		mLastLaunchEventTime = sPref.getLong("lastlauncheventtime", 0);
		mContinueDay = sPref.getLong("continueday", 0);
		Debug.Logd(TAG, "ZalnolixUtil create activetime=" + sPref.getLong("activetime", 0));  
	}
	
	public void login(Context context, String scope, UListener listener){    	
		this.mLoginListener=listener;

        // On success the token fields are committed to prefs before the listener is told, so later
        // calls that read prefs see the new login.
        ZalnolixApi.getInstance().toAuth(context, new AuthListener() {
            @Override
            public void onSuccess(Map<String, String> response) {

                String accessToken = response.get("access_token");
                String expiresIn = response.get("expires_in");
                String openId = response.get("openid");

                if ( sPref != null) {

                    SharedPreferences.Editor edit = sPref.edit();

                    edit.putString("access_token", accessToken);
                    edit.putString("expires_in", expiresIn);
                    edit.putString("openid", openId);

                    // commit writes synchronously, so a getUserInfo or event upload started from
                    // the listener already reads these values.
                    edit.commit();
                }

                // The listener receives a flat object with openid, access_token, expires_in (all
                // as strings) and msg "success". A parse failure is only printed, and the listener
                // gets no callback.
                String jsonstr = "{\"openid\":\"" + openId + "\",\"access_token\":\"" + accessToken
                        + "\",\"expires_in\":\"" + expiresIn + "\",\"msg\":\"success\"}";

                if (DEBUG) Debug.Logd(TAG, "jsonstr = " + jsonstr);
                try {
                    if (null != mLoginListener) {
                        mLoginListener.onComplete(new JSONObject(jsonstr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != mLoginListener) {
                    mLoginListener.onError(new UError("-1",errorMsg,errorMsg));
                }
            }

            @Override
            public void onCancel() {
                if (null != mLoginListener) {
                    mLoginListener.onCancel();
                }
            }
        });
	}

    @Deprecated
    public void payment(Context context, String payItemCode, int amount, String accessToken, String openId, UListener paymentListener){
        // Forwards with an empty code.
        payment(context,payItemCode,amount,accessToken,openId,"",paymentListener);
    }

    /**
     * The payment callbacks are routed to onPaymentCompleted, onPaymentError (code "-1", with the
     * SDK message as detail) and onPaymentCancelled.
     */
    public void payment(Context context, String payItemCode, int amount, String accessToken, String openId, String code,UListener paymentListener){
        mPaymentListener=paymentListener;

        ZalnolixApi.getInstance().toPayment(context, accessToken, openId, payItemCode, amount, code, new PaymentListener() {
            @Override
            public void onSuccess() {
                onPaymentCompleted(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                onPaymentError("-1", "支付失败...", errorMsg);
            }

            @Override
            public void onCancel() {
                onPaymentCancelled();
            }
        });
    }

    /**
     * Delivers {"success": isPaySuccess}. Any exception, including one from a null
     * mPaymentListener, is swallowed.
     */
    public void onPaymentCompleted(boolean isPaySuccess){
        try{
            JSONObject obj = new JSONObject();
            obj.put("success", isPaySuccess);
            mPaymentListener.onComplete(obj);
        } catch(Exception ignore){
        }
    }

    public void onPaymentError(String errorcode, String msg, String detail) {
        try{
            mPaymentListener.onError(new UError(errorcode,msg,detail));
        }catch(Exception ignore){}
    }

    public void onPaymentCancelled(){
        try{
            mPaymentListener.onCancel();
        }catch(Exception ignore){}
    }

    /**
     * 支付宝支付 获取订单信息
     * @param context
     * @param itemcode
     * @param accessToken
     * @param openid
     */
    public void payInfoAli(Context context, String itemcode,int amount, String accessToken, String openid,String code,IPayInfoListener payInfoListener){

    	// Unlike the handler-based requests, this listener is called directly from the HTTP
    	// callbacks.
    	mPayInfoListener=payInfoListener;
    	
    	RequestParams params = new RequestParams();
		params.put("pay_item_code", itemcode);
		params.put("amount", amount);
		params.put("access_token", accessToken);
		params.put("openid", openid);
		// appid comes from prefs and defaults to "none" when it is absent.
		params.put("oauth_consumer_key", sPref.getString("appid", "none"));
		// code is added only when non-empty, so a null or "" code leaves the parameter out.
		if (!TextUtils.isEmpty(code)) {
			params.put("code", code);
		}
		HttpUtil.post(context, HttpConstant.httpApi.PAYINFO_ALIPAY_URL, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				// The reply must be JSON with a boolean success and a string msg. On success msg
				// goes to onComplete; otherwise msg becomes the error detail.
				if (statusCode == 200) {
					try {
						JSONObject resultJson = new JSONObject(responseString);
						boolean success = resultJson.getBoolean("success");
						String message = resultJson.getString("msg");
						if (success) {
							if (mPayInfoListener != null) {
								mPayInfoListener.onComplete(message);
							}
						} else {
							if (mPayInfoListener != null) {								
								// The server's code field is optional; when absent the error code
								// is "-1".
								String errorcode = resultJson.has("code")?resultJson.getString("code"):"-1";
								mPayInfoListener.onError(new UError(errorcode, "获取支付信息失败", message));
							}
						}
					} catch (JSONException e) {
						if (mPayInfoListener != null) {
							// A malformed body is reported with the HTTP status as the code and
							// the parse message as the detail.
							mPayInfoListener.onError(new UError(String.valueOf(statusCode), "获取支付信息失败", e.getMessage()));
						}
					}
				} else {
					if (mPayInfoListener != null) {
						mPayInfoListener.onError(new UError(String.valueOf(statusCode), "获取支付信息失败", responseString));
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (mPayInfoListener != null) {
					mPayInfoListener.onError(new UError(String.valueOf(statusCode), "获取支付信息失败", responseString));
				}
			}			
		});
	}
	
	/**
	 * The stored access token, appid and openid each default to "none", so a call made before
	 * login still sends a request, built with those placeholder values.
	 */
	public void getUserInfo(Context context, UListener getUserInfoListener){

    	mGetUserInfoListener=getUserInfoListener;
    	
        Debug.Logd(TAG, "getUserInfoTask run");
        
        String at = sPref.getString("access_token", "none");
        String id = sPref.getString("appid", "none");
        String openid = sPref.getString("openid", "none");
        
        // MessageFormat fills the URL pattern's placeholders in the order access token, appid,
        // openid.
        String userInfoURL = MessageFormat.format(HttpConstant.httpApi.GET_USERINFO_URL, at, id, openid);
        
        if (DEBUG) Debug.Logd(TAG, "userInfoURL = " + userInfoURL);
        
        HttpUtil.get(context, userInfoURL, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String userinfo) {

				// A 2xx status other than 200 is treated like a failure, with that status in
				// mError.
				if (statusCode == 200) {
					Debug.Logd(TAG, "result = " + userinfo);
					try {
						// A body that is not JSON is logged and reported as an error with the
						// HTTP status as its code.
						jsonUserInfo = new JSONObject(userinfo);
	                    mHandler.sendEmptyMessage(MSG_GET_USER_INFO_DONE);
					} catch (JSONException e) {
						Debug.Loge(TAG, "getTokenTask Exception = " + e);
						mError=statusCode;
						mHandler.sendEmptyMessage(MSG_GET_USER_INFO_ERROR);
					}

				} else {
					Debug.Loge(TAG, "statuscode = " + statusCode);
					mError=statusCode;
					mHandler.sendEmptyMessage(MSG_GET_USER_INFO_ERROR);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Debug.Loge(TAG, "statuscode = " + statusCode);
				mError=statusCode;
				mHandler.sendEmptyMessage(MSG_GET_USER_INFO_ERROR);
			}
		});
     }
	
	/**
	 * Exchanges the stored access token for a new one. Only the reply's access_token is used; a
	 * reply without it counts as an error.
	 */
	public void tokenRefresh(Context context, final UListener tokenRefreshListener){

    	mTokenRefreshListener=tokenRefreshListener;
		Debug.Logd(TAG, "tokenRefreshTask run");
		
		String id = sPref.getString("appid", "none");
		String key = sPref.getString("appkey", "none");
		String at = sPref.getString("access_token", "none");
		// Placeholders are filled in the order appid, appkey, access token.
		String refreshtoken = MessageFormat.format(HttpConstant.httpApi.REFRESH_TOKEN_URL, id, key, at);
		
		HttpUtil.get(context, refreshtoken, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {

				if (statusCode == 200) {
					mResult = result;
					if (DEBUG) Debug.Logd(TAG, "result = " + mResult);
					try {
						JSONObject jsonObj = new JSONObject(mResult);
						String accessToken = jsonObj.getString("access_token");
						
						// Only access_token is rewritten. expires_in keeps the value stored at
						// login, and that is what onTokenRefreshDone reports.
						SharedPreferences.Editor edit = sPref.edit();
						edit.remove("access_token");
	    				edit.putString("access_token", accessToken);
						edit.commit();
	
						mHandler.sendEmptyMessage(MSG_TOKEN_REFRESH_DONE);
					} catch (JSONException e) {
						Debug.Loge(TAG, "getTokenTask Exception = " + e);
						mError=statusCode;
						mHandler.sendEmptyMessage(MSG_TOKEN_REFRESH_ERROR);
					}
				} else {
					Debug.Loge(TAG, "statuscode = " + statusCode);
					mError=statusCode;
					mHandler.sendEmptyMessage(MSG_TOKEN_REFRESH_ERROR);
				}				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Debug.Loge(TAG, "statuscode = " + statusCode);
				mError=statusCode;
				mHandler.sendEmptyMessage(MSG_TOKEN_REFRESH_ERROR);
			}
		});
	}
	
	/**
	 * Rebuilds the result from prefs rather than from mResult, so the listener gets the newly
	 * committed token plus the login-time expires_in. A null listener's exception is caught and
	 * logged.
	 */
	public void onTokenRefreshDone(){
		
		String accesstoken = sPref.getString("access_token", "none");
		String expiresin = sPref.getString("expires_in", "none");

		try {
			String jsonstr = "{\"access_token\":\"" + accesstoken + "\",\"expires_in\":\"" + expiresin + "\"}";
			if (DEBUG) Debug.Logd(TAG, "jsonstr = " + jsonstr);
			JSONObject obj = new JSONObject(jsonstr);
			mTokenRefreshListener.onComplete(obj);
		} catch (Exception e) {
			Debug.Loge(TAG, "onLoginCompleted Exception = " + e);
			e.printStackTrace();
		}
	}
		
	/**
	 * Runs on the looper of the thread that created this object. Each case takes the shared mError
	 * and listener fields as they stand when the message is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reports to the first non-null of the user-info, token-refresh and event-upload
			// listeners, in that order, and then clears only that one.
			case MSG_SHOW_ERROR:
				try {
					if (mGetUserInfoListener != null) {
						mGetUserInfoListener.onError(new UError("errorcode="+mError,"get_user_info_fail",""));
						mGetUserInfoListener = null;
					} else if (mTokenRefreshListener != null) {
						mTokenRefreshListener.onError(new UError("errorcode="+mError,"token_refresh_fail",""));
						mTokenRefreshListener = null;
					} else if (mEventUploadListener != null) {
						mEventUploadListener.onError(new UError("errorcode="+mError,"event_upload_fail",""));
						mEventUploadListener = null;
					}
				} catch (Exception e) {
					Debug.Loge(TAG, "MSG_SHOW_ERROR Exception = " + e);
					e.printStackTrace();
				}
				
				break;
			case MSG_GET_USER_INFO_DONE:
				try {
					mGetUserInfoListener.onComplete(jsonUserInfo);
				} catch (Exception e) {
					Debug.Loge(TAG, "MSG_GET_USER_INFO_DONE Exception = " + e);
					e.printStackTrace();
				} 
				// Cleared even when the callback throws, so a later message cannot call it twice.
				mGetUserInfoListener = null;
				break;
			case MSG_TOKEN_REFRESH_DONE:
				onTokenRefreshDone();
				mTokenRefreshListener = null;
				break;
            case MSG_SEND_EVENT_DONE:
                try {
                    if (mEventUploadListener != null) {
                        JSONObject obj = new JSONObject();
                        // Event-upload success always reports {"success": true}; the server body
                        // is not passed on.
                        obj.put("success", true);
                        mEventUploadListener.onComplete(obj);
                    }
                } catch (Exception e) {
                    Debug.Loge(TAG, "MSG_SEND_EVENT_DONE Exception = " + e);
                    e.printStackTrace();
                }
                mEventUploadListener = null;
                break;
            case MSG_GET_USER_INFO_ERROR:
                try {
                    if (mGetUserInfoListener != null) {                      
                        mGetUserInfoListener.onError(new UError("errorcode="+mError,"get_user_info_fail",""));
                        mGetUserInfoListener = null;
                    }
                } catch (Exception e) {
                	mGetUserInfoListener = null;
                    Debug.Loge(TAG, "MSG_GET_USER_INFO_DONE Exception = " + e);
                    e.printStackTrace();
                }
                break;
            case MSG_TOKEN_REFRESH_ERROR:
                try {
                    if (mTokenRefreshListener != null) {                       
                        mTokenRefreshListener.onError(new UError("errorcode="+mError,"token_refresh_fail",""));
                        mTokenRefreshListener = null;
                    } 
                } catch (Exception e) {
                	mTokenRefreshListener = null;
                    Debug.Loge(TAG, "MSG_TOKEN_REFRESH_ERROR Exception = " + e);
                    e.printStackTrace();
                }
                break;
            case MSG_SEND_EVENT_ERROR:
                try {                   
                    if (mEventUploadListener != null) {                       
                        mEventUploadListener.onError(new UError("errorcode="+mError,"event_upload_fail",""));
                        mEventUploadListener = null;
                    }
                } catch (Exception e) {
                    mEventUploadListener = null;
                    Debug.Loge(TAG, "MSG_SEND_EVENT_ERROR Exception = " + e);
                    e.printStackTrace();
                }
                break;
			// Fires 2000 ms after onPause unless onResume cancels it first. It adds the in-memory
			// time to the stored total; for example, mActiveTime 120000 plus a stored 250000 gives
			// 370000.
			case MSG_ONPAUSE_TIMEOUT:

				Debug.Logd(TAG, "handle message MSG_ONPAUSE_TIMEOUT activetime=" + mActiveTime);
				long activetime = mActiveTime + sPref.getLong("activetime", 0);
				long lastactiveevent = sPref.getLong("lastactiveevent", 0);
				mMonitoring = false;
				mActiveTime = 0;
				SharedPreferences.Editor edit = sPref.edit();
				edit.putLong("activetime", activetime);
				// An active event is sent only once the total has grown by more than 300000 ms
				// since the last one. With lastactiveevent 0, the total of 370000 sends value "6"
				// (whole minutes) and records 370000.
				if (activetime - lastactiveevent > 300000) {
					onDefinedEventSend("30002", "active", activetime / 60000 + "",
							null);
					edit.putLong("lastactiveevent", activetime);
				}
				edit.commit();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Cancelling a pending pause timeout joins a quick pause/resume into one session, so the
	 * accumulated mActiveTime is kept rather than flushed.
	 */
	public void onResume(Context context){
		Debug.Logd(TAG, "------onResume-----is monitoring=" + mMonitoring);
		mMonitoring = true;
		mHandler.removeMessages(MSG_ONPAUSE_TIMEOUT);
		mStartTime = System.currentTimeMillis();
		// Launch tracking runs only once an openid is stored, which in this code happens after a
		// successful login.
		if (!sPref.getString("openid", "none").equals("none"))
			handleLaunchEvent(mStartTime);
	}
	
	public void onPause(Context context){
		Debug.Logd(TAG, "------onPause-----");
		mEndTime = System.currentTimeMillis();
		// If the clock went backwards, that interval is dropped instead of subtracting time.
		if(mEndTime >= mStartTime)
			mActiveTime += mEndTime - mStartTime;
		else
			Debug.Loge(TAG, "end < start error!");
		// Flushing waits 2000 ms so that an onResume within that window can cancel it.
		mHandler.sendEmptyMessageDelayed(MSG_ONPAUSE_TIMEOUT, 2000);
	}
	
	/**
	 * Counts consecutive launch days and sends a launch event with the count. Repeat launches on
	 * the same shifted day send nothing.
	 */
	private void handleLaunchEvent(long current) {
		if (mLastLaunchEventTime == 0) {
			// 第一次
			SharedPreferences.Editor edit = sPref.edit();
			edit.putLong("lastlauncheventtime", current);
			edit.putLong("continueday", 1);
			edit.commit();
			mLastLaunchEventTime = current;
			mContinueDay = 1;
		} else {
			// not first
			// 8 hour and 24 hour差
			long zeroclock = (mLastLaunchEventTime + 28800000) / 86400000 * 86400000;
			long gap = current + 28800000 - zeroclock;
			long gapday = gap / 86400000;
			Debug.Logd(TAG, "------gap=" + gap + "; gapday=" + gapday);

			// A gap of two or more days restarts the streak at 1.
			if (gapday > 1) {
				// No continue
				SharedPreferences.Editor edit = sPref.edit();
				edit.putLong("lastlauncheventtime", current);
				edit.putLong("continueday", 1);
				edit.commit();
				mContinueDay = 1;
				mLastLaunchEventTime = current;
			} else if (gapday == 1) {
				// continue
				mContinueDay++;
				SharedPreferences.Editor edit = sPref.edit();
				edit.putLong("lastlauncheventtime", current);
				edit.putLong("continueday", mContinueDay);
				edit.commit();
				mLastLaunchEventTime = current;
			} else {
				// Same day: no prefs write and no event.
				return;
			}
		}
		// Passes a null listener, which replaces any pending event-upload listener with null, so
		// this upload's result reaches no callback.
		onDefinedEventSend("30001", "launch", mContinueDay + "", null);

	}

	/**
	 * 上传自定义事件
	 * @param id  事件名称
	 * @param key  事件类型
	 * @param value 事件数据
	 * @param eventUploadListener  回调接口
	 */
	
	public void onDefinedEventSend(String id, String key, String value, UListener eventUploadListener){

		mEventUploadListener=eventUploadListener;
        JSONObject data = new JSONObject();
        try {
        	data.put("time", Long.toString(System.currentTimeMillis()));
        	data.put("value", value);
        	data.put("event_code", id);
        	data.put("app_type", 1);
        	data.put("event_type", key);
        	data.put("client_id", sPref.getString("appid", "none"));
        	data.put("plan_key", "abcd");
        	data.put("package_name", mContext.getPackageName());
        	// Any "\/" sequences in the stored openid are turned into plain "/".
        	data.put("open_id", sPref.getString("openid", "none").replace("\\/", "/"));
        	data.put("access_token", sPref.getString("access_token", "none"));
			if (DEBUG) Debug.Logd(TAG, data.toString());
			sendRequest(data);
        } catch (Exception e) {
			Debug.Loge(TAG, "onDefinedEvent Exception = " + e);
			e.printStackTrace();
		} 
	} 	
	 
	/**
	 * Adds the time, app id, package name, openid and token to the caller's object in place,
	 * overwriting any keys with those names, then sends it.
	 */
	public void onDefinedEventSend(JSONObject mData, UListener eventUploadListener){

		mEventUploadListener=eventUploadListener;
        try {
        	mData.put("time", Long.toString(System.currentTimeMillis()));
        	mData.put("client_id", sPref.getString("appid", "none"));
        	mData.put("package_name", mContext.getPackageName());
        	mData.put("open_id", sPref.getString("openid", "none").replace("\\/", "/"));        	
        	mData.put("access_token", sPref.getString("access_token", "none"));
			if (DEBUG) Debug.Logd(TAG, mData.toString());
			sendRequest(mData);
        } catch (Exception e) {
			Debug.Loge(TAG, "onDefinedEvent Exception = " + e);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Both onDefinedEventSend overloads end here. The result goes through mHandler to whichever
	 * mEventUploadListener is set when the message is handled.
	 */
	public void sendRequest(JSONObject jsonObject) {
        Debug.Logd(TAG, "eventTask run");
		RequestParams params = new RequestParams();
		// org.json escapes '/' as "\/" in toString, so the replace sends plain slashes. The whole
		// body travels as one form field named utouusdk.
		params.put("utouusdk", jsonObject.toString().replace("\\/", "/"));
		HttpUtil.post(null, HttpConstant.httpApi.UPLOAD_EVENT_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Debug.Loge(TAG, "statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "]");
				// A transport failure always reports -1, not the HTTP status.
				mError = -1;
                mHandler.sendEmptyMessage(MSG_SEND_EVENT_ERROR);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Debug.Logd(TAG, "statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "]");
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							mHandler.sendEmptyMessage(MSG_SEND_EVENT_DONE);
						} else {
							// A reply with success false must carry an int code. If code is
							// missing, getInt throws and the catch sets mError to the status, here
							// 200.
							mError = jsonObject.getInt("code");
							mHandler.sendEmptyMessage(MSG_SEND_EVENT_ERROR);
						}
					} catch (JSONException e) {
						mError = statusCode;
						mHandler.sendEmptyMessage(MSG_SEND_EVENT_ERROR);
					}
				} else {
					mError = statusCode;
					mHandler.sendEmptyMessage(MSG_SEND_EVENT_ERROR);
				}
			}
		});
    }
}
