/*
 * Dialog whose content is built in code: a centred vertical column holding a spinner and a message
 * that starts as "加载中...". setMessage replaces the text at any time. show(boolean) sets whether
 * the back key cancels before showing.
 */
package cn.lantelio.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 旧版页面的等待框.
 */
public class LoadingProgress extends Dialog {

    private final TextView mMessage;

    public LoadingProgress(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the box is visually smaller on denser screens.
        content.setPadding(40, 40, 40, 40);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new ProgressBar(context));
        // Kept in a field so setMessage can change the text after construction.
        mMessage = new TextView(context);
        mMessage.setText("加载中...");
        mMessage.setTextColor(Color.DKGRAY);
        content.addView(mMessage);
        setContentView(content);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * @param cancelable 返回键能否关闭
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        // Touching outside never closes the dialog, whatever cancelable is.
        setCanceledOnTouchOutside(false);
        show();
    }
}
