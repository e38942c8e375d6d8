/*
 * Reserves a 1dp gap before every item except adapter position 0 along the configured orientation,
 * and onDraw paints that gap as a light grey rectangle. getItemOffsets and onDraw must agree on
 * mSpace and on skipping position 0. Otherwise lines would be drawn over items, or gaps would be
 * left blank.
 */
package cn.lantelio.module.pay.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lantelio.utils.DensityUtils;

/**
 * 选择支付方式弹窗的分隔线: 沿列表方向, 第一项之外每项前画一条 1dp 灰线.
 */
public class PayWayDrawerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    private final int mOrientation;

    private final Paint mPaint = new Paint();

    public PayWayDrawerSpaceItemDecoration(Context context, int orientation) {
        mSpace = DensityUtils.dp2px(context, 1);
        mOrientation = orientation;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and neither does NO_POSITION (-1), which a view being removed
        // can report.
        int space = parent.getChildAdapterPosition(view) > 0 ? mSpace : 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists put the gap above the item; horizontal ones put it to the item's
            // left.
            outRect.set(0, space, 0, 0);
        } else {
            outRect.set(space, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the first item and views with no adapter position, matching the offsets set
            // above.
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Fills the gap just above the child, inset by the parent's left and right
                // padding. The horizontal branch mirrors this to the child's left, inset by top
                // and bottom padding.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - mSpace,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            } else {
                c.drawRect(child.getLeft() - mSpace, parent.getPaddingTop(),
                        child.getLeft(), parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
