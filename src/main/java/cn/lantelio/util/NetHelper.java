/*
 * Counts the device as online only when ConnectivityManager exists and its active network reports
 * connected; a network that is still connecting counts as offline.
 */
package cn.lantelio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态.
 */
public class NetHelper {

    /**
     * 当前是否连着网络.
     */
    public static boolean IsHaveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
