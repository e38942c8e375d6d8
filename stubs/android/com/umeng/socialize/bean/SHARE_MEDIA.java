// Stand-in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean), which can't be had here: the
// platforms the code signs in with or shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
