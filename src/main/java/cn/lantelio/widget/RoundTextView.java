/*
 * TextView styled as a red badge with white 10sp single-line text. The background is a
 * GradientDrawable whose corner radius is reset on every size change to half the view's height.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角(胶囊形)红底白字的数字角标, 如未读消息数.
 */
public class RoundTextView extends TextView {

    /**
     * Kept as a field so onSizeChanged can update its corner radius.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setColor(Color.parseColor("#FF3B30"));
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // 4dp of horizontal padding, e.g. 8px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        // A 16dp minimum width keeps a one-digit badge from becoming narrower than it is tall.
        setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆角取高度的一半, 一位数时是圆, 多位数时是胶囊
        mBackground.setCornerRadius(h / 2f);
    }
}
