/*
 * Adds only constructors; bottom detection is inherited from BottomRecyclerView unchanged.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 商品评价页的列表: 同 {@link BottomRecyclerView}, 滑到底部时通知 OnBottomListener 加载下一页.
 */
public class HeadBottomRecyclerView extends BottomRecyclerView {

    public HeadBottomRecyclerView(Context context) {
        super(context);
    }

    public HeadBottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
