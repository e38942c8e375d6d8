// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which can't be had here: accepts the alias;
// no push service is rebuilt.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
