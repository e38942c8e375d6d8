// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which can't be had here: WeChat's
// answer to a request: its type (5 = pay) and errCode (0 done, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
