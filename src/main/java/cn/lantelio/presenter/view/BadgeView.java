package cn.lantelio.presenter.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.lantelio.widget.RoundTextView;

/**
 * 旧版购物车页的数量角标: 红底白字的圆形数字.
 */
public class BadgeView extends RoundTextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
