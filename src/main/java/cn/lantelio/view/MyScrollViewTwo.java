/*
 * ObservableScrollView with overscroll turned off in both constructors; as PullUpToLoadMore's
 * second child, its canScrollVertically(-1) decides when a downward drag returns to the top page.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melnykov.fab.ObservableScrollView;

/**
 * {@link PullUpToLoadMore} 的下半页 (图文详情): 滚到顶部后继续下拉由父控件切回上半页,
 * 所以自身不显示回弹光晕. 可滚动监听, 供"回到顶部"按钮使用.
 */
public class MyScrollViewTwo extends ObservableScrollView {

    public MyScrollViewTwo(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyScrollViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
