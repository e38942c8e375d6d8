/*
 * Wraps one shared, statically configured AsyncHttpClient. The main post signs each request with
 * CAS-style headers and retries failed requests up to RETRY_COUNT times. It checks 200 replies for
 * a failure code of 023 or 025. For those it uses the stored TGT to get a new service ticket,
 * saves it as basic_st and repeats the request; with no TGT it reports an invalid login. All other
 * replies pass to the caller's ZalnolixHttpResponseHandler unchanged.
 */
package cn.lantelio.util.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.lantelio.R;
import cn.lantelio.util.GenerateSignDemo;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.stat.StatService;
import com.testin.agent.TestinAgent;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ZalnolixAsyncHttp {

    private static final int HTTP_REQUEST_TIMEOUT = 20 * 1000;

    private static final int HTTP_MAX_CONNECTIONS = 30;

    private static final String HTTP_ACCEPT = "text/html;charset=UTF-8,application/json";
    private static final String HTTP_CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";

    private static final String HTTP_CONNECTION = "close";

    public static final int RETRY_COUNT = 5;

    /**
     * The arguments are the loopj options for the no-response fix (off), the HTTP port (80) and
     * the HTTPS port (443).
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);

    static {
        String httpAgent = System.getProperty("http.agent", Build.FINGERPRINT);
        int i = httpAgent.indexOf(" ");
        if (i != -1) {
            httpAgent = httpAgent.substring(i);
        }
        String userAgent = "LANTELIO" + File.separator + "2.1.0.4" + httpAgent;
        // These defaults and headers apply to every request made through this client, including
        // the ticket request.
        asyncHttpClient.setTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setResponseTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setMaxConnections(HTTP_MAX_CONNECTIONS);
        asyncHttpClient.addHeader("Accept", HTTP_ACCEPT);
        asyncHttpClient.addHeader("Content-Type", HTTP_CONTENT_TYPE);
        asyncHttpClient.addHeader("Connection", HTTP_CONNECTION);
        asyncHttpClient.addHeader("User-Agent", userAgent);
    }

    public static void get(Context context, String url, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.get(context, url, responseHandler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(url, params, responseHandler);
    }

    public static void post(String url, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(url, responseHandler);
    }

    public static void post(final Context context, final String url, final String requestST, final HashMap<String, String> hashMap, final ZalnolixHttpResponseHandler textHttpResponseHandler) {
        post(context, url, requestST, hashMap, textHttpResponseHandler, 1);
    }

    /**
     * retryCount is the number of the current attempt. The public overload starts at 1, so with
     * RETRY_COUNT 5 a request is sent at most five times before onFailure reaches the caller.
     */
    public static void post(final Context context, final String url, final String requestST, final HashMap<String, String> hashMap, final ZalnolixHttpResponseHandler textHttpResponseHandler, final int retryCount) {
        // A null map is signed as an empty map, so the sign is always computed; the body, however,
        // is left out when the map is empty.
        Header[] headers = getPostHeaders(requestST, url, hashMap != null ? hashMap : new HashMap<String, String>());
        RequestParams requestParams = hashMap != null && hashMap.size() > 0 ? new RequestParams(hashMap) : null;
        asyncHttpClient.post(context, url, headers, requestParams, null, new ZalnolixHttpResponseHandler() {

            @Override
            public void onLoginInvalid(String loginInvalidMessage) {
                textHttpResponseHandler.onLoginInvalid(loginInvalidMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TestinAgent.uploadException(context, "status ->" + statusCode + ",url ->" + url + "\r\nerror ->" + throwable.getMessage() + ", base-response ->" + responseString, throwable);
                // Each failure is uploaded to Testin before the retry. Only the last failure is
                // also reported to StatService, and that needs a non-null context.
                if (retryCount < RETRY_COUNT) {
                    post(context, url, requestST, hashMap, textHttpResponseHandler, retryCount + 1);
                } else {
                    if (context != null)
                        StatService.reportError(context, "url ->" + url + ", message ->" + responseString + (throwable != null ? ", throwable ->" + throwable.getMessage() : "is null"));
                    textHttpResponseHandler.onFailure(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] responseContentHeaders, String responseString) {
                if (statusCode == 200) {
                    ResultData resultData = null;
                    try {
                        // A parse error is ignored and leaves resultData null, so an unparsable
                        // body is forwarded as a normal success.
                        resultData = GsonUtils.GSON.fromJson(responseString, ResultData.class);
                    } catch (JsonSyntaxException e) {
                    }

                    if (resultData != null && !resultData.success) {
                        String code = resultData.code;
                        // Ticket renewal needs a non-null context, a failed result and a code
                        // equal to "023" or "025", ignoring case. Any other code is forwarded to
                        // the caller.
                        if (context != null && !TextUtils.isEmpty(code) && (code.equalsIgnoreCase("025") || code.equalsIgnoreCase("023"))) {
                            String tgt = PreferenceUtils.getPrefString(context, "basic_tgt", "");
                            if (TextUtils.isEmpty(tgt)) {
                                // This calls the wrapper's own onLoginInvalid, which forwards to
                                // the caller's handler.
                                onLoginInvalid(context.getString(R.string.hint_logininvalid_msg));
                            } else {
                                // request a new service ticket with the stored TGT, then repeat the call
                                final String getSTUrl = "https://passport.example/m1/tickets/" + tgt;
                                RequestParams tempParams = new RequestParams();
                                tempParams.put("service", url);
                                // The ticket request uses the plain post, so it has no cas
                                // headers, no retries and no ticket handling of its own; service
                                // is the original request URL.
                                post(getSTUrl, tempParams, new ZalnolixHttpResponseHandler() {

                                    @Override
                                    public void onLoginInvalid(String loginInvalidMessage) {
                                        textHttpResponseHandler.onLoginInvalid(loginInvalidMessage);
                                    }

                                    @Override
                                    public void onFailure(int responseCode, Header[] headers, String responseString, Throwable throwable) {
                                        // Any failure of the ticket request, whatever its status,
                                        // ends in onLoginInvalid.
                                        if (context != null) {
                                            if (responseCode >= 400 && responseCode < 500) {
                                                onLoginInvalid(context.getString(R.string.hint_logininvalid_msg));
                                            } else {
                                                onLoginInvalid(context.getString(R.string.hint_logininvalid_msg));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int responseCode, Header[] headers, String responseString) {
                                        if (context != null) {
                                            if (responseCode == 200) {
                                                // The new ST is stored, then the original call is
                                                // repeated with the next retry count; once
                                                // RETRY_COUNT is reached the login is invalid.
                                                PreferenceUtils.setPrefString(context, "basic_st", responseString);
                                                if (retryCount < RETRY_COUNT) {
                                                    // The new ticket replaces requestST, so the repeated
                                                    // request is re-signed with the new cas-client-st
                                                    // header and a fresh time.
                                                    post(context, url, responseString, hashMap, textHttpResponseHandler, retryCount + 1);
                                                } else {
                                                    onLoginInvalid(context.getString(R.string.hint_logininvalid_msg));
                                                }
                                            } else {
                                                onLoginInvalid(context.getString(R.string.hint_logininvalid_msg));
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            textHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                        }
                    } else {
                        textHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    }
                } else {
                    // Non-200 codes pass to onSuccess unchanged; callers such as AsyncHttpUtils
                    // handle them.
                    textHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                }
            }
        });
    }

    /**
     * Only these two fields are read from a response; Gson ignores any others.
     */
    private static class ResultData {
        @SerializedName("code")
        @Expose
        String code;
        @SerializedName("success")
        @Expose
        boolean success;

    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(context, url, params, responseHandler);
    }

    public static void cancelRequests(Context context) {
        if (context != null) {
            // Passing true lets requests that are already running be interrupted. A null context
            // does nothing.
            asyncHttpClient.cancelRequests(context, true);
        }
    }

    /**
     * The same nanoTime value feeds the sign and the cas-client-time header, so the sign matches
     * the time it is sent with.
     */
    public static Header[] getPostHeaders(String st, String serviceUrl, HashMap<String, String> params) {
        long time = System.nanoTime();
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        Header[] headers = {new BasicHeader("cas-client-sign", sign), new BasicHeader("cas-client-time", String.valueOf(time)), new BasicHeader("cas-client-service", serviceUrl), new BasicHeader("cas-client-st", st),};
        return headers;
    }

}
