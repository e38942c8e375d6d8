/*
 * Measures with a very large AT_MOST height in place of the parent's limit, so the list becomes as
 * tall as all of its items.
 */
package cn.lantelio.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度随内容展开的 RecyclerView, 用在弹窗或滚动页面里时一次显示全部条目.
 */
public class ExpandRecyclerView extends RecyclerView {

    public ExpandRecyclerView(Context context) {
        super(context);
    }

    public ExpandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits, so the
        // size must fit in the remaining 30.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
