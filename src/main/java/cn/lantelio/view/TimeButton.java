/*
 * A Button that handles its own clicks by calling the hosting Context when that Context implements
 * VailateInterface. The page then calls onding to start the countdown. The countdown is a Runnable
 * posted every second on this view: each run subtracts 1000 ms, shows the remaining seconds
 * followed by textafter, and at zero re-enables the button with textbefore. onding and
 * onDetachedFromWindow both remove any pending tick first, so at most one tick is waiting at a
 * time.
 */
package cn.lantelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码的倒计时按钮: 点击时回调所在页面的 {@link VailateInterface#VailateSuccess()},
 * 页面调用 onding() 开始倒计时, 倒计时期间按钮不可点, 结束后恢复为 setTextBefore 的文字.
 */
public class TimeButton extends Button implements View.OnClickListener {

    private long lenght = 60 * 1000;// 倒计时长度,默认60秒
    private String textafter = "秒";
    private String textbefore = "获取验证码";
    /**
     * Remaining milliseconds, meaningful only while a countdown runs.
     */
    private long time;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example with the default 60000: onding shows 60, each tick shows one less, and after
            // the 60th tick time reaches 0 and the button is restored. With 2500 the display goes
            // 2, 1, 0, and then the button is restored.
            time -= 1000;
            if (time <= 0) {
                setEnabled(true);
                setText(textbefore);
            } else {
                setText((time / 1000) + textafter);
                postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicking never starts the countdown by itself; when the Context does not implement the
        // interface the click does nothing.
        if (getContext() instanceof VailateInterface) {
            ((VailateInterface) getContext()).VailateSuccess();
        }
    }

    /**
     * 开始倒计时
     */
    public void onding() {
        // Clears a pending tick so that a second call restarts the count instead of running two
        // chains that both subtract.
        removeCallbacks(tick);
        time = lenght;
        // A disabled button receives no clicks, so no new request can be made during the
        // countdown.
        setEnabled(false);
        setText((time / 1000) + textafter);
        postDelayed(tick, 1000);
    }

    /**
     * 设置倒计时长度
     *
     * @param time 毫秒
     */
    public TimeButton setLenght(long time) {
        // Takes effect at the next onding; a countdown already running keeps its own time.
        this.lenght = time;
        return this;
    }

    /**
     * 设置计时单位
     */
    public TimeButton setTextAfter(String text) {
        this.textafter = text;
        return this;
    }

    /**
     * 设置计时前显示的文本
     */
    public TimeButton setTextBefore(String text) {
        this.textbefore = text;
        // During a countdown the text is left alone, and the new text appears when the countdown
        // ends.
        if (isEnabled()) {
            setText(textbefore);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted tick would keep posting itself after the view left the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * 验证成功回调
     */
    public interface VailateInterface {
        void VailateSuccess();
    }
}
