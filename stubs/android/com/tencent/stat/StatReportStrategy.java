// Stand-in for Tencent MTA's StatReportStrategy (com.tencent.stat), which can't be had here: when the
// statistics are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    ONLY_WIFI
}
