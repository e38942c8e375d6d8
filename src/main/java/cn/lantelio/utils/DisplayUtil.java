/*
 * Converts dip using density and sp using scaledDensity, which also follows the user's font-size
 * setting. Both add 0.5 and then truncate, so 10sp at a scaledDensity of 2.2 gives 22.
 */
package cn.lantelio.utils;

import android.content.Context;

/**
 * dip/sp 与 px 换算.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
