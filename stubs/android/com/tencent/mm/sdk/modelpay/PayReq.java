// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which can't be had here: a payment
// request as the server prepared it.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
