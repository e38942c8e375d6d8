// Stand-in for the Xiaoneng (NTalker) chat SDK's Ntalker (cn.xiaoneng.uiapi), which can't be had here:
// accepts the calls and answers 0 (done); no chat service is rebuilt, so no chat window opens.
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String siteId, String sdkKey) {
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
        return 0;
    }
}
