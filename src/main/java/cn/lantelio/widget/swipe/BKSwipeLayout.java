/*
 * Swipe-reveal row layout that adds no behaviour of its own; both constructors only delegate to
 * SwipeRevealLayout, so all drag logic is the library's.
 */
package cn.lantelio.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * 列表行的侧滑布局: 第一个子 View 是侧滑出的按钮(删除/收藏), 第二个是行内容; 左滑露出按钮.
 */
public class BKSwipeLayout extends SwipeRevealLayout {

    public BKSwipeLayout(Context context) {
        super(context);
    }

    public BKSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
