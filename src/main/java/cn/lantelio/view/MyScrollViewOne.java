/*
 * ScrollView with overscroll turned off in both constructors; as the first child of
 * PullUpToLoadMore, its canScrollVertically(1) decides when an upward drag switches pages.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * {@link PullUpToLoadMore} 的上半页 (商品信息): 滚到底部后继续上拉由父控件切换到下半页,
 * 所以自身不显示回弹光晕.
 */
public class MyScrollViewOne extends ScrollView {

    public MyScrollViewOne(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyScrollViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
