// Stand-in for the Umeng social SDK's UMAuthListener (com.umeng.socialize), which can't be had here: the
// result of a third-party sign-in (doOauthVerify).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
