/*
 * A single-line TextView that draws a dark grey horizontal line through its vertical middle,
 * giving a struck-through look.
 */
package cn.lantelio.module.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.lantelio.R;

public class DeleteTextView extends TextView {
    private int mWidth, mHeight;
    private Paint mPaint;
    int textSize = 10;

    public DeleteTextView(Context context) {
        super(context);
        init(textSize);
    }

    public DeleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(textSize);
    }

    public DeleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(textSize);
    }

    /**
     * Runs after the TextView constructor, so its color and size of 10, in scaled pixels as the
     * setTextSize default unit, win over any values given in XML.
     */
    public void init(int textSize) {
        setTextColor(getContext().getResources().getColor(R.color.textcolor2));
        setTextSize(textSize);
        setSingleLine();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 在文字中间画一条横线
        canvas.drawLine(-1, getMeasuredHeight() / 2, getMeasuredWidth() + 1,
                getMeasuredHeight() / 2, mPaint);
        super.onDraw(canvas);
    }

}
