/*
 * Walks a view tree depth first and gives every TextView in it, including subclasses such as
 * Button and EditText, the system's light sans-serif typeface.
 */
package cn.lantelio.photopicker;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 裁剪页的字体: 给界面里所有文字设细体 (系统的 sans-serif-light).
 */
public class FontUtils {

    public static void setFont(ViewGroup group) {
        // A new typeface is created on each call, including each nested call.
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child);
            }
        }
    }
}
