// Stand-in for the Easemob chat SDK's EMChatManager (com.easemob.chat), which can't be had here: accepts the
// login, the sent messages and the logout, reporting success; no chat service is rebuilt.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout() {
    }
}
