/*
 * Shows a numeric keyboard, loaded from an XML resource, in a popup at the bottom of the screen,
 * and edits an EditText directly from its key presses. The static getter hands out one cached
 * instance until the popup's dismiss listener clears the cache. The constructor loads the keyboard
 * before building the popup, because the popup's constructor attaches that keyboard and this
 * instance's listener to its KeyboardView. Once the popup is dismissed, the field holding it is
 * nulled, so that instance can no longer show; a new one comes from the getter.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.lantelio.R;

import java.lang.ref.WeakReference;

/**
 * 自定义键盘工具类
 */
public class KeyboardUtil {
	private Keyboard keyboard;
	private KeyboardView keyboardView;
	private Context ctx;
	private EditText ed;
	 View view;//键盘视图
	 public  KeyPopupWindow myPopupWindow;//键盘弹出窗口视图
	 
	 // Held weakly: an instance whose popup is not showing does not keep its Activity and EditText.
	 public static WeakReference<KeyboardUtil> keyboardUtil=null;
	 
	//返回弹出的popupwindow,如果当前有一个popupwindow是显示的，则什么都不做。
		public static KeyboardUtil getKeyboardUtil(Context activity, EditText editText) {
			// The cache may never have been set, may have been cleared by a dismiss, or its
			// instance may have been collected; each case builds a new instance bound to the given
			// activity and EditText.
			KeyboardUtil util = keyboardUtil==null ? null : keyboardUtil.get();
			if (util==null) {
				util=new KeyboardUtil(activity, editText);
				keyboardUtil=new WeakReference<>(util);
			}
			return util;
		}

		// popupWindow与键盘之间的接口
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		// Only onKey changes the text; the other callbacks just log.
		@Override
		public void swipeUp() {
			Log.d("listener", "swipeUp");
		}

		@Override
		public void swipeRight() {
			Log.d("listener", "swipeUp");
		}

		@Override
		public void swipeLeft() {
			Log.d("listener", "swipeUp");
		}

		@Override
		public void swipeDown() {
			Log.d("listener", "swipeUp");
		}



		@Override
		public void onText(CharSequence text) {
			Log.d("listener", "swipeUp");
		}

		@Override
		public void onRelease(int primaryCode) {
			Log.d("listener", "swipeUp");
		}

		@Override
		public void onPress(int primaryCode) {
			Log.d("listener", "swipeUp");

		}



		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// All edits happen at the selection start, read once before the branches run.
			Editable editable =ed.getText();
			int start =ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				// 取消
				hideKeyboard();
			} 
			else if(primaryCode==Keyboard.KEYCODE_DELETE){
			        if (editable != null && editable.length() > 0) {  
			            // When the text is exactly "0." with the cursor after the point, both
			            // characters are removed together, so the automatically inserted "0." goes
			            // in one press; otherwise one character before the cursor is removed, and
			            // at position 0 nothing happens.
			            if (editable.length()==2) {
			            	if (ed.getText().toString().equals("0.") && start == 2) {
			            		  editable.delete(start - 2, start);
							}else {
								  if (start > 0) {  
								            editable.delete(start - 1, start);  
								        }  
							}
						}else {
							 if (start > 0) {  
						            editable.delete(start - 1, start);  
						        }  
						} 
			        } 
			}
			else if (primaryCode == Keyboard.KEYCODE_DONE) {
				// 完成
				  hideKeyboard();
			} else if (primaryCode == 46) {// 当按下.时
				// In an empty field a point becomes "0.": "0" goes in at 0, then "." at index 1.
				if (ed.getText().toString().equals(""))// 若为空，则自动输入0.
				{
					editable.insert(start,Character.toString((char)48));
					editable.insert(1, Character.toString((char) primaryCode));
					
				}else {
				// Only one point is allowed anywhere in the text, whatever the cursor position.
				if (!ed.getText().toString().contains(".")) {
					// 如果当前编辑框已经含有.，则不再添加.
					editable.insert(start,Character.toString((char) primaryCode));
					// 添加.符号
				}
				}
			}else if(primaryCode==48){//当按下0时。
				// Pressing 0 in an empty field also yields "0." rather than "0".
				if (ed.getText().toString().equals(""))//若为空，则自动输入0.
				{
					editable.insert(start,Character.toString((char)primaryCode));
					editable.insert(1, Character.toString((char)46));
					
				}else{
					editable.insert(start,Character.toString((char) primaryCode));
				}
		}
			else {
				// Any other code is inserted as the character with that code.
				editable.insert(start,Character.toString((char) primaryCode));
			}
		}
	};
	public KeyboardUtil(Context ctx, EditText edittext) {
		this.ctx = ctx;
		this.ed = edittext;
		// The keyboard must exist before the popup is built, since the popup's constructor
		// attaches it.
		keyboard = new Keyboard(ctx,R.xml.symbols);//这是从 xml 文件加载一个键盘对象
		//下面是一个自定义的弹出框类，内置了一个键盘视图和相应的布局。
			myPopupWindow = new KeyPopupWindow(ctx);
			//初始化弹出框
			myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Clearing the static cache makes the next getKeyboardUtil call build a fresh
					// instance.
					keyboardUtil=null;//当弹出框消失时设当前对象为空
				}
			});
	}

		

	// 显示软件盘
	public void showKeyboard() {
		//在指定位置显示键盘 这里是显示在底部
		if (myPopupWindow != null) {
				// The EditText is used here only as the anchor whose window
				// token places the popup at the screen bottom.
				myPopupWindow.showAtLocation(ed , Gravity.BOTTOM, 0, 0);

		}
	}
	
	// 隐藏软件盘
	public void hideKeyboard() {
		if (myPopupWindow != null && myPopupWindow.isShowing()) {
			myPopupWindow.dismiss();
			// Nulling the field makes later showKeyboard calls on this instance do nothing.
			myPopupWindow=null;
		}
	
	}
	
	// 关闭软件盘
		public boolean dismissKeyPopupWindow() {
			// Returns true only when a showing popup was closed; an exception is printed and gives
			// false.
			try {
				if (myPopupWindow != null && myPopupWindow.isShowing()) {
					myPopupWindow.dismiss();
					myPopupWindow = null;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	public class KeyPopupWindow extends PopupWindow {
		public KeyPopupWindow(Context context) {
			super(context);

			// Fills the outer instance's view and keyboardView fields.
			view = LayoutInflater.from(context).inflate(
					R.layout.key_board, null);
			keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
			keyboardView.setKeyboard(keyboard);
			keyboardView.setEnabled(true);
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(listener);

			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable, so the EditText keeps focus and its cursor while keys are pressed.
			setFocusable(false);//popupwindow中的控件如果有获取焦点的操作，则将setFocusable设置为true
			//设置popup动画
			setAnimationStyle(R.style.pop_anim_style);

			// A fully transparent background.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			setBackgroundDrawable(dw);
			
			setOutsideTouchable(false);//点击外部不关闭
			
		}
	}
	
}
