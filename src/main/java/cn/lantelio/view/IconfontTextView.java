/*
 * A plain TextView subclass with only the two standard constructors; the icon characters come
 * entirely from the text it is given.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字符的文本控件 (图标文字见 res/values/strings.xml 的 iconfont_*, 系统字体即可显示).
 */
public class IconfontTextView extends TextView {

    public IconfontTextView(Context context) {
        super(context);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
