package cn.lantelio.view;

import android.content.Context;

/**
 * 签到提示弹窗: 同 {@link MyPopupWindow}, 但点击外部不关闭, 只由弹窗里的按钮关闭.
 */
public class SignPopupWindow extends MyPopupWindow {

    public SignPopupWindow(Context context, int layoutId) {
        super(context, layoutId);
        setOutsideTouchable(false);
    }
}
