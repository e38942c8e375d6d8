// Stand-in for the Umeng social SDK's UMImage (com.umeng.socialize.media), which can't be had here: the
// picture (by URL) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;
    String title;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
