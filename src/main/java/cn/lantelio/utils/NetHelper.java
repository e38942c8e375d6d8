/*
 * Delegates to NetUtils.isConnected, so both checks give the same answer.
 */
package cn.lantelio.utils;

import android.content.Context;

/**
 * 下载安装包前的网络检查.
 */
public class NetHelper {

    public static boolean IsHaveInternet(Context context) {
        return NetUtils.isConnected(context);
    }
}
