// Stand-in for Tencent MTA's StatConfig (com.tencent.stat), which can't be had here: accepts the settings;
// no statistics service is rebuilt.
package com.tencent.stat;

public class StatConfig {
    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setAutoExceptionCaught(boolean enable) {
    }
}
