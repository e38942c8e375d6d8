/*
 * Places children in rows from left to right and starts a new row when the next child would pass
 * the available width. One spacing value separates neighbours in a row and also separates rows.
 * onMeasure and onLayout walk the same children, skip any that are GONE, and apply the same wrap
 * rule, so the placed rows fill exactly the height that was measured. onLayout uses the sizes that
 * onMeasure stored in each child.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子控件 (规格按钮) 从左到右排列, 一行放不下时换行.
 */
public class CustomLayout extends ViewGroup {

    /** 子控件之间的间距 */
    private final int mSpacing;

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels; at density 3 this is 24 px, used both between children in a
        // row and between rows.
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is effectively infinite, so every child goes on a
        // single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps the first child of a row on that row even if it is
            // wider than maxWidth, so an oversized child never leaves an empty row above it.
            // Example with maxWidth 300 and spacing 24: the row is at 200 and the next child is
            // 100 wide; 200 + 24 + 100 = 324 > 300, so it wraps.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                // 换行
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        // EXACTLY uses the parent's width; otherwise the widest row plus padding is used, and
        // resolveSize caps it under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so x + w > maxRight is the
            // same test as in onMeasure whenever the laid-out width equals the measured width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
