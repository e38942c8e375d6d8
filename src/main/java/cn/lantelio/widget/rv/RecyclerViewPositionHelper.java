/*
 * Finds the first or last visible item by scanning the layout manager's attached children and
 * testing each one's decorated edges against the padded visible area. This works with any
 * LayoutManager because it reads only children and an OrientationHelper. A matching child is
 * mapped to its adapter position, and NO_POSITION is returned when there is no layout manager, no
 * visible child or no position for the child.
 */
package cn.lantelio.widget.rv;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按屏幕上的子 View 求 RecyclerView 第一个/最后一个(哪怕只露出一部分)可见条目的位置, 不依赖具体的 LayoutManager 类型.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Fails early on null, so the helper methods never test the RecyclerView itself.
     */
    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * @return 第一个可见条目在 adapter 中的位置, 没有时为 {@link RecyclerView#NO_POSITION}
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no layout manager there are no children to inspect.
        return layoutManager == null ? RecyclerView.NO_POSITION
                : positionOf(findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount()));
    }

    /**
     * @return 最后一个可见条目在 adapter 中的位置, 没有时为 {@link RecyclerView#NO_POSITION}
     */
    public int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? RecyclerView.NO_POSITION
                : positionOf(findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1));
    }

    private int positionOf(View child) {
        // getChildAdapterPosition may itself return NO_POSITION, for example for a child being
        // removed.
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * 从 fromIndex 向 toIndex(不含)找第一个与可见区域相交的子 View.
     */
    private View findOneVisibleChild(RecyclerView.LayoutManager layoutManager, int fromIndex, int toIndex) {
        // Vertical scrolling selects the vertical edges; otherwise the horizontal edges are used.
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int step = toIndex > fromIndex ? 1 : -1;
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = layoutManager.getChildAt(i);
            // Partial overlap counts. With a visible span of 0 to 1000, a child from 990 to 1100
            // matches, but one from 1000 to 1100 does not, because 1000 < 1000 is false.
            if (helper.getDecoratedStart(child) < end && helper.getDecoratedEnd(child) > start) {
                return child;
            }
        }
        return null;
    }
}
