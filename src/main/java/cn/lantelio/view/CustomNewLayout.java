/*
 * Adds no behaviour of its own; it wraps children into rows exactly as CustomLayout does, only
 * under a second class name.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新版商品规格的流式布局, 排列方式同 {@link CustomLayout}
 * (item_choose_property 布局同时被新旧两版规格列表使用).
 */
public class CustomNewLayout extends CustomLayout {

    public CustomNewLayout(Context context) {
        super(context);
    }

    public CustomNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
