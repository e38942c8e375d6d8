// Stand-in for the Easemob chat SDK's EMChatManager (com.easemob.chat), which can't be had here: accepts the
// logout; no chat service is rebuilt.
package com.easemob.chat;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }
}
