// Stand-in for the Xiaoneng (NTalker) chat SDK's Ntalker (cn.xiaoneng.uiapi), which can't be had here: initSDK
// must come first; startChat then opens the chat window (ChatActivity, a plain stand-in) with the chat's
// parameters, answering 0 (done), or 1 when the SDK was not initialised. No chat service is rebuilt.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.content.Intent;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();

    private String siteId;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String siteId, String sdkKey) {
        this.siteId = siteId;
    }

    public int login(String userId, String userName, int userLevel) {
        return 0;
    }

    public int logout() {
        return 0;
    }

    /** The code passes null for the two middle arguments. */
    public int startChat(Context context, String settingId, String groupName, Object kfUids, Object chatActivity,
                         ChatParamsBody params) {
        if (siteId == null) {
            return 1;
        }
        Intent intent = new Intent(context, ChatActivity.class).putExtra(ChatActivity.SETTING_ID, settingId);
        if (params != null && params.itemparams != null) {
            intent.putExtra(ChatActivity.GOODS_ID, params.itemparams.goods_id)
                    .putExtra(ChatActivity.GOODS_NAME, params.itemparams.goods_name)
                    .putExtra(ChatActivity.GOODS_PRICE, params.itemparams.goods_price);
        }
        context.startActivity(intent);
        return 0;
    }
}
