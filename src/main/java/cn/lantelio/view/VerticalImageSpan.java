/*
 * ImageSpan that centres its drawable on the middle of the text, between ascent and descent,
 * instead of sitting it on the baseline. getSize enlarges the line metrics when the image is
 * taller than the text, and draw places the image on that middle.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片 span (商品名称前的标签图标).
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int height = d.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int center = pfm.ascent + fontHeight / 2;
            // Example: ascent -40 and descent 10 give a font height of 50 and a centre of -15. An
            // 80 px image then makes the ascent min(-40, -55) = -55 and the descent max(10, 25) =
            // 25.
            fm.ascent = Math.min(pfm.ascent, center - height / 2);
            fm.descent = Math.max(pfm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance width is the drawable's right bound, so its bounds are expected to start at
        // x 0.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 以文字中线为准放置图片
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        // Example: baseline 100, ascent -40 and descent 10 put the centre at 85, so a 30 px image
        // is drawn from y 70.
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
