// Stand-in for the Testin crash-report SDK's DeviceUtils (com.testin.agent.util), which can't be had here:
// the report policy (1: keep reports locally, as there is no report server) and the send timeout.
package com.testin.agent.util;

import android.content.Context;

public class DeviceUtils {
    public static int getReportPolicy(Context context) {
        return 1;
    }

    public static int getTimeout(Context context) {
        return 30000;
    }
}
