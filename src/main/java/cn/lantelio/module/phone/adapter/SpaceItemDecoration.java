/*
 * Adds a top gap above every item except adapter position 0. The gap is converted from dp to
 * pixels once, at construction. It ignores orientation and draws nothing; for example, space 10
 * leaves 10dp between rows.
 */
package cn.lantelio.module.phone.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lantelio.utils.DensityUtils;

/**
 * 竖向列表的行间距: 第一行之外, 每行上方空出 space dp.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceItemDecoration(Context context, int space) {
        mSpace = DensityUtils.dp2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? mSpace : 0, 0, 0);
    }
}
