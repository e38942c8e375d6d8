/*
 * Popup with three buttons (take photo, pick/delete and cancel) that all report to one
 * caller-supplied click listener. Each constructor gets a content view, either inflated from the
 * alert_dialog layout or supplied by the caller, and finds the three buttons by id. It then calls
 * initView, which attaches the listener and sets the width, height, focus, animation and
 * translucent background. initView also adds a touch handler that dismisses the window when a
 * touch is released above the pop_layout area. The four-argument constructor also restyles the
 * buttons and sets the labels of the first two from its arguments.
 */
package cn.lantelio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.lantelio.R;

public class SelectPicPopupWindow extends PopupWindow {
	/**
	 * All three share itemsOnClick, so the listener must tell them apart by view id.
	 */
	private Button btn_take_photo, btn_pick_delete, btn_cancel;
	private View mMenuView;
	private View.OnClickListener itemsOnClick;
	private Context context;
	private String camear;
	private String photo;

	/**
	 * Keeps the button texts and styling defined in the alert_dialog layout.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		initView();
	}

	/**
	 * camear labels the take-photo button and photo labels the pick/delete button. Both buttons
	 * use the color_4c9bff color at 18sp.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,String camear,String photo) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_take_photo.setTextColor(context.getResources().getColor(R.color.color_4c9bff));
		btn_take_photo.setTextSize(18f);
		btn_take_photo.setText(camear);
		btn_pick_delete.setTextColor(context.getResources().getColor(R.color.color_4c9bff));
		btn_pick_delete.setTextSize(18f);
		btn_pick_delete.setText(photo);
		// The cancel button gets the f22613 color and a fixed label instead of one from an
		// argument.
		btn_cancel.setTextColor(context.getResources().getColor(R.color.f22613));
		btn_cancel.setTextSize(18f);
		btn_cancel.setText("取消");
		initView();
	}
    //自定义的弹出框布局
    public SelectPicPopupWindow(Activity context, View view ,View.OnClickListener itemsOnClick) {
        // A supplied view must contain the btn_take_photo, btn_pick_delete, btn_cancel and
        // pop_layout ids. If a button id is absent, findViewById returns null and initView throws
        // on setOnClickListener.
        super(context);
        mMenuView = view;
        this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        initView();
    }

    /**
     * Must run after mMenuView and the three buttons are assigned, since it dereferences each of
     * them.
     */
    private void initView() {
		// 设置按钮监听
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		btn_pick_delete.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		btn_cancel.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AppTheme);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Compares the touch Y, taken relative to mMenuView, with pop_layout's top offset
				// inside its parent. Releasing at y 120 with a top of 300 dismisses the window,
				// while y 350 keeps it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the content view, whether or not it dismisses the
				// window.
				return true;
			}
		});

	}

}
