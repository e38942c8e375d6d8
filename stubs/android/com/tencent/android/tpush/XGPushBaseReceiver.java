// Stand-in for Tencent XG push's XGPushBaseReceiver (com.tencent.android.tpush), which can't be had here: the base of
// the app's push receiver. XG's service tells the app of a click on a push notification with the broadcast
// com.tencent.android.tpush.action.FEEDBACK; this hands it to onNotifactionClickedResult. No push service is rebuilt,
// so only a test sends that broadcast.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onNotifactionClickedResult(context, new XGPushClickedResult());
    }

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
