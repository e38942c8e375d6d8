/*
 * Modal waiting box with a spinner above one line of text, which defaults to a loading message and
 * can be replaced by setMessage. setShowBackground controls the dim behind it, and a touch outside
 * the box does not close it.
 */
package cn.lantelio.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中的等待框: 转圈和一行提示.
 */
public class BKProgressDialog extends Dialog {

    private final TextView mMessage;

    public BKProgressDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        content.setPadding(40, 40, 40, 40);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setText("加载中...");
        mMessage.setTextColor(Color.DKGRAY);
        content.addView(mMessage);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param showBackground 是否在对话框后面显示半透明遮罩
     */
    public void setShowBackground(boolean showBackground) {
        // getWindow() can return null, in which case nothing is changed.
        if (getWindow() == null) {
            return;
        }
        // The transparent window background leaves only the white content panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (showBackground) {
            // The dim flag is added or cleared explicitly, so the method can switch the dim on and
            // off repeatedly.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
