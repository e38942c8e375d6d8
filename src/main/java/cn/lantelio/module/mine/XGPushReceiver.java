/*
 * Turns a tap on a push notification into a launch of MessageActivity marked with the
 * XGMESSAGEFLAG extra; the clicked result is not read.
 */
package cn.lantelio.module.mine;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

/**
 * 信鸽推送: 点击推送通知打开消息中心. XGMESSAGEFLAG 让 MessageActivity 知道它由推送打开 (返回时回到首页,
 * 已打开时 onNewIntent 重新打开).
 */
public class XGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("XGMESSAGEFLAG", true);
        // Starting an activity from a Context that is not an Activity needs this flag, or
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
