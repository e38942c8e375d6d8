// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which can't be had here. Billing: there is no
// Alipay, so every payment ends as if the user cancelled it (resultStatus 6001), in the SDK's result
// format. Only a test may set paid to get the success result (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, false);
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
