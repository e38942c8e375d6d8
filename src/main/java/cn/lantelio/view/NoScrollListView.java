/*
 * Adds nothing to ScrollListView and inherits its measure override, which makes the list as tall
 * as all of its rows.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自身不滚动的 ListView, 全部条目展开显示, 同 {@link ScrollListView}.
 */
public class NoScrollListView extends ScrollListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
