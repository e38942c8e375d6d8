/*
 * GridView whose height spec is replaced by a huge AT_MOST, so it measures every row and takes
 * their total height instead of scrolling.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 或列表项里的 GridView: 高度按全部条目展开, 由外层滚动.
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The >> 2 keeps the size inside the 30 bits a MeasureSpec leaves beside its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
