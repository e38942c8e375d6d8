// Stand-in for Tencent XG push's XGPushConfig (com.tencent.android.tpush), which can't be had here: accepts
// the setting; no push service is rebuilt.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }
}
