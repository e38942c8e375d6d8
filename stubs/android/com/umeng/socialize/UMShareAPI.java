// Stand-in for the Umeng social SDK's UMShareAPI (com.umeng.socialize), which can't be had here: there is no
// QQ or WeChat to sign in with, so the stand-in counts them as installed and completes each authorisation
// itself, with an identity it makes for the platform on this device (kept in SharedPreferences, so the
// same "account" comes back every time) and a fresh access token; the app's own check-bound / bind path then
// runs against the server.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences sp = context.getSharedPreferences("umeng_standin_identity", Context.MODE_PRIVATE);
        String openId = sp.getString(platform.name() + ".openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform.name() + ".openid", openId)
                    .putString(platform.name() + ".unionid", UUID.randomUUID().toString().replace("-", ""))
                    .apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", sp.getString(platform.name() + ".unionid", openId));
        data.put("unionid", sp.getString(platform.name() + ".unionid", openId));
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        // the platform answers later, as the real sign-in does
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 0, data));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
