// Stand-in for the Testin crash-report SDK's SystemUtils (com.testin.agent.util), which can't be had here:
// whether the device is on Wi-Fi and a stack trace as text; the report time is not kept.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.core.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtils {
    public static boolean isWifi() {
        if (AgentConfig.context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) AgentConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void recordTime(Long time) {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
