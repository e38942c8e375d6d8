// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush), which can't be had here: accepts
// the registration; no push service is rebuilt, so no message ever arrives.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context) {
    }
}
