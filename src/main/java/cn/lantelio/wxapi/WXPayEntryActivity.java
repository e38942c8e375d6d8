/*
 * Entry activity that the WeChat SDK delivers the payment result to. onCreate passes the launching
 * intent to the SDK, which calls onResp. onResp posts the response on the default EventBus under
 * the WXCALLBACK tag and closes the activity.
 */
package cn.lantelio.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.lantelio.constants.BKConstant;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果回调页: 微信支付结束后由微信打开, 把支付结果 (BaseResp) 以 BKConstant.EventBus.WXCALLBACK 发给支付页, 随即关闭.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, BKConstant.APP_ID);
        // The SDK calls back into this activity, which implements IWXAPIEventHandler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(resp, BKConstant.EventBus.WXCALLBACK);
        // Finishes right after posting, so the activity stays on screen only for the callback.
        finish();
    }
}
