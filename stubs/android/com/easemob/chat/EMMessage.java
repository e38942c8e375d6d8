// Stand-in for the Easemob chat SDK's EMMessage (com.easemob.chat), which can't be had here: a text message to a
// chat account with its extra attributes.
package com.easemob.chat;

import org.json.JSONObject;

public class EMMessage {
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage();
    }

    public void setAttribute(String name, JSONObject value) {
    }
}
