/*
 * Rotates a ViewPager of banner pages on a timer and keeps a RadioGroup of indicator dots in step
 * with it. start sets up the dots, a page-change listener and a java.util.Timer. Each timer tick
 * reads the current page on the timer thread and posts a message, and the handler then moves the
 * pager on the handler's own thread. A user drag stops the timer, and the next idle state restarts
 * it.
 */
package cn.lantelio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.lantelio.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告轮播帮助类
 */
public class BinnerHelper {
	private ViewPager binnerVp;
	private Context context;
	private int size;//总数
	private int index = 0;
	/**
	 * The first tick fires after this delay; later ticks come every TIMER_OFFSET + SPEED_OFFSET,
	 * which is 5500 ms.
	 */
	private final int TIMER_OFFSET = 5000;//轮动start多久后开始
	private final int SPEED_OFFSET = 500;//轮动速度
	private Timer timer;
	private MyTimerTask mTimerTask;
	private boolean pageTouch;

	private BinnerHelper() {}
	public static BinnerHelper getInstance(){
		return new BinnerHelper();
	}

	/**
	 * With zero or one page it only resets the pager, so no dots, listener or timer are created.
	 */
	public void start(Context context, ViewPager viewPager, int size, RadioGroup binnerIndicatorRg){
		this.context = context;
		this.size = size;
		binnerVp = viewPager;
		// Keeps every page alive off screen, so wrapping back to page 0 does not rebuild pages.
		binnerVp.setOffscreenPageLimit(size);
		binnerVp.setCurrentItem(0, false);
		if (size > 1){//大于一项的时候需要轮动
			initIndicator(size, binnerIndicatorRg);
			addChangeListener(size, binnerIndicatorRg);
			beginPagerTimer();
		}
	}
	/**
	 * Inflates one RadioButton per page into the cleared group and checks the first one, which
	 * matches the pager being set to item 0.
	 */
	public void initIndicator(int size, RadioGroup binnerIndicatorRg){
		binnerIndicatorRg.removeAllViews();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				RadioButton rbIndicator = (RadioButton) LayoutInflater.from(context).inflate(R.layout.ad_vp_indicator_rb, binnerIndicatorRg, false);
				binnerIndicatorRg.addView(rbIndicator);
			}
			((RadioButton) binnerIndicatorRg.getChildAt(0)).setChecked(true);
		}
	}
	/**
	 * Dot index equals page index, so each selected page checks the RadioButton at the same
	 * position.
	 */
	private  void addChangeListener(final int size, final RadioGroup binnerIndicatorRg){
		binnerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				((RadioButton) binnerIndicatorRg.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE://滑动结束，即切换完毕或者加载完毕
						// Only a settle that follows a user drag restarts the timer; idle states
						// reached by timer-driven moves leave the running timer alone.
						if (pageTouch) {
							pageTouch = false;
							beginPagerTimer();
						}
						break;
					case ViewPager.SCROLL_STATE_DRAGGING://拖拽中
						pageTouch = true;
						canelPagerTimer();
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						break;
					default:
						break;
				}
			}
		});
	}
	/**
	 * 开始计时器
	 */
	public void beginPagerTimer() {
		// Cancelling first means repeated calls never leave two timers ticking at once.
		canelPagerTimer();
		timer = new Timer();
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new MyTimerTask();
		timer.schedule(mTimerTask, TIMER_OFFSET, TIMER_OFFSET + SPEED_OFFSET);
	}
	public void canelPagerTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			// Reads the page the user may have moved to, so rotation continues from there rather
			// than from a stale count.
			index = binnerVp.getCurrentItem();
			handler.sendMessage(message);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this helper, so
	 * setCurrentItem runs there rather than on the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					index++;
					// Example with size 3: from page 2, index becomes 3, wraps to 0, and the pager
					// jumps straight back without animation.
					if (index > size - 1) {
						index = 0;
					}
					if (index == 0) {//index == 0时不需要平滑滚动
						binnerVp.setCurrentItem(index, false);
					} else {
						binnerVp.setCurrentItem(index, true);
					}
					break;

				default:
					break;
			}
		};
	};
}
