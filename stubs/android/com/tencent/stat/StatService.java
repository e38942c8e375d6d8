// Stand-in for Tencent MTA's StatService (com.tencent.stat), which can't be had here: accepts the events and
// errors the code reports and writes them to the log; no statistics service is rebuilt.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static void trackCustomEvent(Context context, String eventId, String arg) {
        Log.d(TAG, eventId + " " + arg);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, eventId + " " + properties);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, error);
    }
}
