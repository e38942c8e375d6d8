/*
 * Routes every SDK GET and POST through one static AsyncHttpClient, so all requests share its
 * settings. The Context passed with a request tags it, so cancelRequests can later stop that
 * context's requests.
 */
package com.zalnolix.open.sdk.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * <pre>
 *     desc   : SDK 网络请求，所有请求共用一个 AsyncHttpClient
 *              context 可为 null；不为 null 时可用 cancelRequests 取消它发起的请求
 * </pre>
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    private HttpUtil() {
    }

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(context, url, params, responseHandler);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(context, url, params, responseHandler);
    }

    /**
     * 取消 context 发起的、尚未完成的请求
     */
    public static void cancelRequests(Context context) {
        // true lets requests that are already running be interrupted, not only those still queued.
        client.cancelRequests(context, true);
    }
}
