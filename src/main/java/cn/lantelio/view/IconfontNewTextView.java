/*
 * A plain TextView subclass that adds only the two standard constructors and no other behaviour.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示新版图标字符的文本控件 (图标文字见 res/values/strings.xml 的 iconfontnew_*, 系统字体即可显示).
 */
public class IconfontNewTextView extends TextView {

    public IconfontNewTextView(Context context) {
        super(context);
    }

    public IconfontNewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
