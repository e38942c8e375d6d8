// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which can't be had here. Billing:
// there is no WeChat, so a payment request (sendReq) is answered as WeChat answers it, by starting the
// app's <package>.wxapi.WXPayEntryActivity, whose handleIntent then gets a pay response (type 5) with the
// user-cancelled errCode -2. WeChat counts as installed so the app's pay path runs. Only a test may set
// paid to get errCode 0.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static boolean paid = false;

    private static final String EXTRA_TYPE = "_wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
    private static final int TYPE_PAY = 5;
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, TYPE_PAY)
                        .putExtra(EXTRA_ERR_CODE, paid ? 0 : ERR_USER_CANCEL);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, 0)));
                return true;
            }
        };
    }
}
