/*
 * ScrollView whose two constructors both turn overscroll off, so no edge glow appears at the top
 * or bottom.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * "我的" 页面的滚动容器, 滚到边缘时不显示回弹光晕.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
