/*
 * Static entry points that post a form request and report the outcome to a ValidateLoginCallback
 * or a BaseRequestCallback. The three ValidateLoginCallback methods go through ZalnolixAsyncHttp's
 * signed post, which retries failures and renews tickets first. They differ only in what they hand
 * to success: the BaseProtocol data re-encoded as JSON, the BaseProtocol msg, or the raw body. The
 * BaseRequestCallback methods use the plain library post, and oldLoadData adds its own retry by
 * calling itself.
 */
package cn.lantelio.util.http;

import android.content.Context;

import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.NetHelper;
import cn.lantelio.util.http.callback.BaseRequestCallback;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Turns ZalnolixAsyncHttp responses into ValidateLoginCallback or BaseRequestCallback calls. A null
 * context or no network fails at once, with no request sent.
 */
public class AsyncHttpUtils {

	/**
	 * The ticket st is sent as the cas-client-st header. On success the caller gets
	 * BaseProtocol.data re-serialized by Gson, so it sees only the payload as JSON and not the
	 * envelope.
	 */
	public static void loadData(final Context context, final String st,
			String requestUrl, HashMap<String, String> params,
			final ValidateLoginCallback validateLoginCallback) {

		if (context == null) {
			validateLoginCallback.failure("数据请求出错...");
		} else if (!NetHelper.IsHaveInternet(context)) {
			validateLoginCallback.failure("未连接到网络.");
		} else {
			// ZalnolixAsyncHttp.post has already retried up to its RETRY_COUNT and tried ticket
			// renewal by the time these callbacks run, so onFailure here is final.
			ZalnolixAsyncHttp.post(context, requestUrl, st, params, new ZalnolixHttpResponseHandler() {

				@Override
				public void onLoginInvalid(String loginInvalidMessage) {
					validateLoginCallback.loginInvalid(loginInvalidMessage);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					validateLoginCallback.failure("数据请求出错...");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// The library can call onSuccess for other 2xx codes; a 204, for example, ends
					// in the "数据返回出错..." branch.
					if (statusCode == 200) {
						BaseProtocol baseProtocol = null;

						// A parse error is reported to Testin and leaves baseProtocol null, so
						// malformed bodies and bodies that Gson parses to null both end in
						// "解析数据出错...".
						try {
							baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
						} catch (JsonSyntaxException e) {
							TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
						}

						if (baseProtocol != null) {
							if (baseProtocol.success) {
								// If data is null, Gson writes it as the text "null".
								validateLoginCallback.success(GsonUtils.GSON.toJson(baseProtocol.data));
							} else {
								validateLoginCallback.failure(baseProtocol.msg);
							}
						} else {
							validateLoginCallback.failure("解析数据出错...");
						}
					} else {
						validateLoginCallback.failure("数据返回出错...");
					}
				}
			});
		}
	}

	/**
	 * Same flow as loadData, except that a successful BaseProtocol passes its msg to success
	 * instead of its data.
	 */
	public static void operationData(final Context context,final String st,
			String requestUrl,HashMap<String, String> params,
			final ValidateLoginCallback validateLoginCallback) {
		if(context==null){
			validateLoginCallback.failure("数据请求出错...");
		}else if(!NetHelper.IsHaveInternet(context)){
			validateLoginCallback.failure("未连接到网络.");
		}else{
			ZalnolixAsyncHttp.post(context, requestUrl, st, params, new ZalnolixHttpResponseHandler() {

				@Override
				public void onLoginInvalid(String loginInvalidMessage) {
					validateLoginCallback.loginInvalid(loginInvalidMessage);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					validateLoginCallback.failure("数据请求出错...");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if(statusCode == 200){
						BaseProtocol baseProtocol = null;

						try {
							baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
						} catch (JsonSyntaxException e) {
							TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
						}

						if (baseProtocol != null) {
							if (baseProtocol.success) {
								validateLoginCallback.success(baseProtocol.msg);
							} else {
								validateLoginCallback.failure(baseProtocol.msg);
							}
						} else {
							validateLoginCallback.failure("解析数据出错...");
						}
					}else{
						validateLoginCallback.failure("数据返回出错...");
					}
				}
			});
		}
	}
/**
 * No BaseProtocol parsing here: every 200 body goes to success unchanged, even when its success
 * flag is false, unless it carries a ticket code that ZalnolixAsyncHttp intercepts first.
 */
public static void jsoperation(final Context context, final String st,
			String requestUrl, HashMap<String, String> params,
			final ValidateLoginCallback validateLoginCallback) {
		if (context == null) {
			validateLoginCallback.failure("数据请求出错...");
		} else if (!NetHelper.IsHaveInternet(context)) {
			validateLoginCallback.failure("未连接到网络.");
		} else {
			ZalnolixAsyncHttp.post(context, requestUrl, st, params, new ZalnolixHttpResponseHandler() {

				@Override
				public void onLoginInvalid(String loginInvalidMessage) {
					validateLoginCallback.loginInvalid(loginInvalidMessage);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					validateLoginCallback.failure("数据请求出错...");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (statusCode == 200) {
						validateLoginCallback.success(responseString);
					} else {
						validateLoginCallback.failure("数据返回出错...");
					}
				}
			});
		}
	}
	
	/**
	 * Calls the library client directly, with no signed headers, retries, ticket renewal, or
	 * context and network check; onLoginInvalid is never invoked on this path.
	 */
	public static void loadData(Context context, String requestUrl,
			HashMap<String, String> params,
			final BaseRequestCallback baseRequestCallback) {
		// A null or empty map sends no request parameters at all.
		ZalnolixAsyncHttp.post(context, requestUrl,params != null && params.size() > 0 ? new RequestParams(params) : null, new ZalnolixHttpResponseHandler() {
			@Override
			public void onLoginInvalid(String loginInvalidMessage) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				baseRequestCallback.failure("数据请求出错...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("status ->" + statusCode + ", response ->" + responseString);
				if (statusCode == 200) {
					BaseProtocol baseProtocol = null;

					try {
						baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
					} catch (JsonSyntaxException e) {
						TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
					}

					if (baseProtocol != null) {
						if (baseProtocol.success) {
							baseRequestCallback.success(GsonUtils.GSON.toJson(baseProtocol.data));
						} else {
							baseRequestCallback.failure(baseProtocol.msg);
						}
					} else {
						baseRequestCallback.failure("解析数据出错...");
					}
				} else {
					baseRequestCallback.failure("数据返回出错...");
				}
			}
		});
	}

	/**
	 * requestCount is the number of attempts already made. Starting from 0, counts 0, 1 and 2 each
	 * post once, and a call with count 3 reports "数据请求出错..." instead of posting.
	 */
	public static void oldLoadData(final Context context, final String requestUrl,
			final HashMap<String, String> params,
			final BaseRequestCallback baseRequestCallback,final int requestCount) {
		if(context==null){
			baseRequestCallback.failure("数据请求出错...");
		}else if(!NetHelper.IsHaveInternet(context)){
			baseRequestCallback.failure("未连接到网络.");
		}else{
			TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
	            @Override
	            public void onFailure(int responseCode, Header[] headers, String responseStr, Throwable throwable) {
	            	// Each failed or non-200 attempt calls this method again with the count raised
	            	// by one, which also repeats the context and network checks.
	            	oldLoadData(context, requestUrl, params, baseRequestCallback,requestCount+1);
	            }

	            @Override
	            public void onSuccess(int responseCode, Header[] headers, String responseStr) {
	            	if(responseCode==200){
	            		baseRequestCallback.success(responseStr);
	            	}else{
	            		oldLoadData(context, requestUrl, params, baseRequestCallback,requestCount+1);
	            	}
	            }
	        };
			// The limit is checked before posting, so the handler built above is discarded once
			// the limit is reached.
			if(requestCount<3){
				ZalnolixAsyncHttp.post(context, requestUrl, params != null && params.size() > 0 ? new RequestParams(params) : null,responseHandler);
			}else{
				baseRequestCallback.failure("数据请求出错...");
			}
		}
	}
	
}
