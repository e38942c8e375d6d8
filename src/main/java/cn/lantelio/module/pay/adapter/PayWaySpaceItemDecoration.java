/*
 * Leaves a 10dp gap before every item except adapter position 0: above it in a vertical list, left
 * of it otherwise. Nothing is drawn, so the gap shows whatever is behind the list.
 */
package cn.lantelio.module.pay.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lantelio.utils.DensityUtils;

/**
 * 付款码页列表 (付款码卡片 + 支付方式) 的间距: 沿列表方向, 第一项之外每项前空出 10dp.
 */
public class PayWaySpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    private final int mOrientation;

    public PayWaySpaceItemDecoration(Context context, int orientation) {
        mSpace = DensityUtils.dp2px(context, 10);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any position of 0 or below, including NO_POSITION for a view being removed, gets no gap.
        int space = parent.getChildAdapterPosition(view) > 0 ? mSpace : 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, space, 0, 0);
        } else {
            outRect.set(space, 0, 0, 0);
        }
    }
}
