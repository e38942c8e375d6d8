/*
 * Draws a short text label for a line of text, horizontally near the line's centre and placed
 * below it. The colour is a static field shared by every instance; each constructor overwrites it,
 * so the most recently built span decides the colour for all spans. The mode "-1", the same marker
 * EventDecorator returns for a missing value, produces an empty label and leaves the paint size
 * alone.
 */
package cn.lantelio.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import cn.lantelio.utils.DisplayUtil;

public class TextSpan implements LineBackgroundSpan {

    public static String EXCEPTION = "1";
    public static String NORMAL = "0";

    private String mode = "";
    private Context context;

    public TextSpan() {
        color = Color.RED;
        mText = "正常";
    }

    public TextSpan(int color, String text) {
        TextSpan.color = color;
        mText = text;
    }

    /**
     * mode must not be null, because mode.equals would throw. The value "-1" becomes an empty
     * label.
     */
    public TextSpan(Context mcontext, String mode) {
        this.mode = mode;
        this.context = mcontext;
        String text = mode;
        if (mode.equals("-1")) {
            text = "";
        }
        color = Color.RED;
        mText = text;

    }

    public static int color;
    private String mText;

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        int oldColor = p.getColor();
        // Only the context constructor sets context, so spans built with the other constructors
        // draw with the paint's current text size.
        if (context != null && !mode.equals("-1")) {
            p.setTextSize(DisplayUtil.sp2px(context, 10));
        }
        float textSize = p.getTextSize();
        p.setColor(color);
        // For example, with left 0, right 100, textSize 30 and text "120": x = 50 - 30*3/3 = 20.
        // With bottom 60 and baseline 45, y = 105, so the text lands below the line.
        c.drawText(mText, (right + left) / 2 - textSize * mText.length() / 3, bottom+baseline, p);
        // Only the colour is restored; a text size set above stays on the shared paint.
        p.setColor(oldColor);
    }

}
