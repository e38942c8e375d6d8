// Stand-in for Tencent XG push's XGPushService (com.tencent.android.tpush.service), which can't be had here:
// the service the app starts; it does nothing. (Not declared in the manifest, startService just returns
// null.)
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
