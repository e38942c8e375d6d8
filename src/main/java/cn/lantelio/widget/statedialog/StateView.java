/*
 * Draws a filled circle whose colour is chosen once from the state passed to the constructor, at a
 * fixed 48dp size.
 */
package cn.lantelio.widget.statedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 结果状态图标: 成功为绿色圆, 失败为红色圆, 警告为橙色圆.
 */
public class StateView extends View {

    public enum State {
        SUCCESS, FAILUE, WARN
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateView(Context context, State state) {
        super(context);
        // SUCCESS and FAILUE each have their own colour, and every other state, that is WARN, gets
        // the third.
        mPaint.setColor(state == State.SUCCESS ? Color.rgb(0x2e, 0x9e, 0x4f) : state == State.FAILUE ? Color.rgb(0xd3, 0x2f, 0x2f) : Color.rgb(0xf5, 0x8a, 0x00));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always 48dp square, converted with the screen
        // density.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle fits even if the layout assigns a
        // non-square size.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
