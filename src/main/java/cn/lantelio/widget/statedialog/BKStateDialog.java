/*
 * Result dialog with a coloured status circle and a message; chained setters configure it before
 * show(). show() schedules a dismiss after SHOW_TIME, and the dismiss listener set in the
 * constructor calls the callback. Both the timed close and any other dismiss therefore reach
 * onFinish.
 */
package cn.lantelio.widget.statedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 操作结果提示框: 状态图标和提示文字, 显示 1.5 秒后自动关闭, 关闭后回调 onFinish.
 */
public class BKStateDialog extends Dialog {

    /**
     * Milliseconds.
     */
    private static final long SHOW_TIME = 1500;

    public interface Callback {
        void onFinish();
    }

    private final TextView mMessage;

    private Callback mCallback;

    public BKStateDialog(Context context, StateView.State state) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(40, 40, 40, 40);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new StateView(context, state));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        content.addView(mMessage);
        setContentView(content);
        // The listener is attached once here and reads mCallback when the dialog closes, so
        // setOnFinish works whether it is called before or after show().
        setOnDismissListener(dialog -> {
            if (mCallback != null) {
                mCallback.onFinish();
            }
        });
    }

    /**
     * Returns this so message and callback can be set in one expression.
     */
    public BKStateDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public BKStateDialog setOnFinish(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Each show() posts its own timer on the main thread. isShowing() skips a dismiss when the
        // dialog was already closed, which also stops onFinish from running twice for one close.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, SHOW_TIME);
    }
}
