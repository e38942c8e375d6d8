/*
 * Receives login results from other components through a bound service built on a Messenger. A
 * client binds and gets the Messenger's binder, then sends a message with what 10010 and a bundle
 * holding open_id, token and tgt. The handler saves these values through ZalnolixApi first. It
 * then passes them to the static listener once and clears it, so one registration gets at most one
 * callback.
 */
package com.zalnolix.open.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zalnolix.open.sdk.ZalnolixApi;
import com.zalnolix.open.sdk.listener.AuthBackDataListener;

/**
 * <pre>
 *     desc   : 后台Service
 * </pre>
 */

public class MessageService extends Service {

    /**
     * 授权回调接口
     */
    public static AuthBackDataListener sAuthBackDataListener;

    /**
     * 消息机制
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 10010 is acted on; messages with any other what value are dropped
                // without a reply.
                case 10010:
                    Bundle bundle = msg.getData();
                    Toast.makeText(getApplicationContext(), "message.what = 10010", Toast.LENGTH_LONG).show();
                    if (bundle != null) {
                        bundle.getString("content");
                        String openId = bundle.getString("open_id");
                        String token = bundle.getString("token");
                        String tgt = bundle.getString("tgt");
                        // The values are saved even when no listener is set, so a result that
                        // arrives before registration is still stored.
                        ZalnolixApi.getInstance().saveData(getApplicationContext(), openId, token, tgt);
                        if (sAuthBackDataListener != null) {
                            sAuthBackDataListener.authBackData(openId, token, tgt);
                            sAuthBackDataListener = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 通信对象
     */
    private Messenger mMessenger = new Messenger(handler);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the binder of the same Messenger, so all clients post to this one
        // handler.
        return mMessenger.getBinder();
    }
}
