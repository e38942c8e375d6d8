/*
 * Inflates the given layout once in the constructor and makes it the popup's content, with full
 * width and content height. getView returns that same inflated view so callers can look up its
 * children.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 以指定布局为内容的弹窗: 宽度铺满, 高度随内容, 可获得焦点, 点击外部关闭.
 * getView() 返回加载出的布局, 调用方从中查找控件.
 */
public class MyPopupWindow extends PopupWindow {

    private final View mView;

    public MyPopupWindow(Context context, int layoutId) {
        super(context);
        // With a null root, the root's layout params are not resolved against a parent; the
        // popup's width and height are set explicitly below instead.
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null, fully transparent background. On some platform levels PopupWindow only
        // dismisses on outside touches and the back key when a background is set.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 弹窗的内容布局
     */
    public View getView() {
        return mView;
    }
}
