/*
 * A button that runs a countdown: onding starts a java.util.Timer whose task posts one message per
 * second to a Handler, which rewrites the label, counts time down, and re-enables the button after
 * it passes zero. onDestroy saves the remaining milliseconds and the save moment in the static
 * BKApplication.map, and onCreate reads them back so a recreated screen resumes the countdown.
 * Clicks go first to any external listener, then to the hosting ChangePwdActivity's
 * VailateSuccess.
 */
package cn.lantelio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.module.user.ChangePwdActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePWDTimeButton extends Button implements View.OnClickListener {

    /**
     * Countdown length in milliseconds, copied into time by initTimer at each start.
     */
    private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒
    private String textafter = "秒";
    private String textbefore = "获取验证码";
    /**
     * Keys shared by onDestroy and onCreate in BKApplication.map: remaining milliseconds and the
     * time they were saved.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";
    private OnClickListener mOnclickListener;
    Context context;

    private Timer t;
    private TimerTask tt;
    private long time;
    Map<String, Long> map = new HashMap<String, Long>();

    @SuppressLint("HandlerLeak")
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ChangePWDTimeButton.this.setText((time / 1000) + textafter);
            ChangePWDTimeButton.this.setTextColor(Color.BLACK);
            time -= 1000;
            if (time < 0) {
                ChangePWDTimeButton.this.setEnabled(true);
                ChangePWDTimeButton.this.setText(textbefore);
                ChangePWDTimeButton.this.setTextColor(getContext().getResources().getColor(R.color.color_1bbc9b));
                clearTimer();
            }
        }
    };

    /**
     * Each start gets a fresh Timer and TimerTask, since a cancelled Timer cannot schedule again.
     */
    private void initTimer() {
        time = lenght;
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                han.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Cancelling both stops further ticks; nulling lets a later initTimer start cleanly.
     */
    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
        }
        t = null;
    }

    public ChangePWDTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    public ChangePWDTimeButton(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {

        // The constructors register the button itself, which goes to the real View listener; any
        // other listener is only stored and invoked from onClick, so callers add behavior without
        // displacing the button's own handler. Passing null clears only the stored listener.
        if (l instanceof ChangePWDTimeButton) {
            super.setOnClickListener(l);
        } else {
            mOnclickListener = l;
        }

    }

    @Override
    public void onClick(View v) {
        // The external listener runs first; then context is cast to ChangePwdActivity, so the
        // button must live in that activity or the cast throws ClassCastException. Clicking does
        // not start the countdown; onding does.
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        ((ChangePwdActivity) context).VailateSuccess();
    }

    /* * * * * * * * * * * * * * * 使用说明 * * * * * * * * * * * * * * * */
    // 在使用的地方最后调用onCreate
    // 在销毁的时候调用onDestroy
    // 调用上面两个方法的时候就能解决回退等出现的倒计时问题了

    public void onDestroy() {
        // Saves the state before cancelling the timer so no tick fires against a destroyed screen.
        if (BKApplication.map == null) {
            BKApplication.map = new HashMap<String, Long>();
        }
        BKApplication.map.put(TIME, time);
        BKApplication.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
        Log.e("TimerButton", "onDestroy");
    }

    /**
     * 在activity的onCreate调用
     */
    public void onCreate(Bundle bundle) {
        // Remaining time is saved remaining minus elapsed: with 40000 saved and reopening 15000
        // later, 15000 − 40000 = −25000, so the count resumes at 25000; after 50000 the result is
        // 10000 and no countdown restarts. The map is cleared either way, so saved state is used
        // once.
        if (BKApplication.map != null && BKApplication.map.size() > 0) {
            long time = System.currentTimeMillis() - BKApplication.map.get(CTIME)
                    - BKApplication.map.get(TIME);
            BKApplication.map.clear();
            if (time <= 0) {
                initTimer();
                this.time = Math.abs(time);
                t.schedule(tt, 0, 1000);
                ChangePWDTimeButton.this.setText(time + textafter);
                setEnabled(false);
            }
        }
    }

    /*
     * 开始倒计时，在你的事件点击的地方添加
     */
    public void onding() {
        initTimer();
        // initTimer has reset time to the full length, so every call starts over. The first tick
        // runs at delay 0 and rewrites the label in whole seconds, while setEnabled(false) blocks
        // clicks until the handler re-enables.
        time = Math.abs(time);
        t.schedule(tt, 0, 1000);
        ChangePWDTimeButton.this.setText(time + textafter);
        setEnabled(false);

    }

    /**
     * Stops any running countdown and restores the clickable default label and color.
     */
    public void reset() {
        clearTimer();
        setEnabled(true);
        setTextBefore("获取验证码");
    }

    /**
     * 设置到计时长度
     *
     * @param time 默认毫秒
     * @return
     */
    public ChangePWDTimeButton setLenght(long time) {
        // Read only by initTimer, so a new length takes effect at the next start, not in a running
        // countdown.
        this.lenght = time;
        return this;
    }

    /**
     * 设置计时单位
     *
     * @param text
     * @return
     */
    public ChangePWDTimeButton setTextAfter(String text) {
        // Also switches the text color to black, matching the color used while counting.
        this.textafter = text;
        setTextColor(Color.BLACK);
        return this;
    }

    /**
     * 设置计时前显示的文本
     */
    public ChangePWDTimeButton setTextBefore(String text) {
        // Shows the text at once in the idle color, which the handler also restores when the count
        // ends.
        this.textbefore = text;
        setText(textbefore);
        setTextColor(getContext().getResources().getColor(R.color.color_1bbc9b));
        return this;
    }

    /**
     * Sets the unit suffix shown after the seconds at construction.
     */
    public ChangePWDTimeButton(Context context, String textafter, int angry_bird) {
        super(context);
        this.context = context;
        this.textafter = textafter;
        setOnClickListener(this);
    }

    /**
     * 验证成功回调
     */
    public interface VailateInterface {
        void VailateSuccess();
    }

}
