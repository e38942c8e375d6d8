/*
 * Holds lazily created shared helpers: one AsyncHttpClient on ports 80 and 443 with a 10000 ms
 * timeout, and one Gson instance.
 */
package cn.lantelio.util;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TempData {
    private static AsyncHttpClient asyncHttpClient;
    private static Gson gson;
    private static DisplayImageOptions options;
    private static DisplayImageOptions infoOptions;
    private static DisplayImageOptions userHeadDisplayImageOptions;

    /**
     * Synchronized so that concurrent first calls still create a single client, which all callers
     * then share.
     */
    public static synchronized AsyncHttpClient getAsyncHttpClient() {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient(80, 443);
            asyncHttpClient.setTimeout(10000);
        }
        return asyncHttpClient;
    }
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

}
