/*
 * Popup window that shows a wheel picker over a caller-supplied list of strings, with cancel and
 * confirm buttons. Both buttons report to the one click listener the caller passes in. The
 * constructor inflates the wheel_popwindow layout and finds the views, then initView wires the
 * listeners, the wheel adapter and the window settings. Callers read the chosen row through
 * getWheelView or the public wheel field. A touch released above the content's top offset
 * dismisses the window.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.wheel_adapters.ArrayWheelAdapter;
import cn.lantelio.wheel_widget.WheelView;

import java.util.ArrayList;

public class IndustryRollPopWindow extends PopupWindow {
	// 上下文
	private Context context;
	private TextView tv_cancel;
	private TextView tv_confirm;
	/**
	 * Rows shown by the wheel. The constructor stores the caller's list itself, so later changes
	 * to that list are what the adapter sees.
	 */
	protected ArrayList<String> mProvinceDatas;

	public WheelView wheel_view_industry;
	private View mMenuView;
	private View.OnClickListener itemsOnClick;

	/**
	 * Does not call super(context), so the window uses PopupWindow's no-argument constructor.
	 * Every field that initView uses is set before it is called.
	 */
	public IndustryRollPopWindow(Context context, View.OnClickListener itemsOnClick, ArrayList<String> mProvinceDatas) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.wheel_popwindow, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		this.mProvinceDatas = mProvinceDatas;
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
		wheel_view_industry = (WheelView) mMenuView.findViewById(R.id.wheel_view_industry);

		initView();
	}

	/**
	 * The two buttons share itemsOnClick, so the listener must tell them apart by view id
	 * (tv_cancel or tv_confirm).
	 */
	private void initView() {
		// 取消按钮
		tv_cancel.setOnClickListener(itemsOnClick);
		// 确定 按钮
		tv_confirm.setOnClickListener(itemsOnClick);
		// Rows come from the list given to the constructor.
		wheel_view_industry.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		wheel_view_industry.setVisibleItems(7);
		wheel_view_industry.setVisibleItems(7);
		wheel_view_industry.setVisibleItems(7);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AppTheme);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// v is mMenuView itself, so this is the view's top offset inside its parent, while
				// event Y is measured from the view's own top. For example, top 200 and y 50 on
				// release dismisses, but y 250 does not.
				int height = v.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including those that do
				// not dismiss.
				return true;
			}
		});

	}

	/**
	 * Gives callers the wheel so they can read the selected index when the confirm click arrives.
	 */
	public WheelView getWheelView(){
		return wheel_view_industry;
	}



}
