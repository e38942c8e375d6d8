/*
 * Shows the returns and exchanges screen. A goods list fragment fills the content frame, and the
 * header's search button places a search fragment over it on the back stack. The back arrow, the
 * hardware back key and the search fragment's callback all pop that stack and show the search
 * button again. Back closes the activity when there is nothing left to pop.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.GoodsManageFragment;
import cn.lantelio.fragment.GoodsSearchFragment;

/**
 * 退换货管理
 * 
 */
public class GoodsManageActivity extends BaseFragmentActivity implements GoodsSearchFragment.SearchCallBack {

	private TextView leftTextView;
	private TextView titleTextView;
	private TextView rightTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_manage);
		initViews();
		
		// The first fragment is not put on the back stack. Until search is opened the stack is
		// empty, so back() finishes the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, new GoodsManageFragment()).commitAllowingStateLoss();
	}

	private void initViews() {
		leftTextView = (TextView) findViewById(R.id.top_left_textivew);
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		rightTextView = (TextView) findViewById(R.id.top_right_textview);

		if (leftTextView != null) {
			leftTextView.setText(getString(R.string.iconfont_back));
			leftTextView.setVisibility(View.VISIBLE);
			leftTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					back();
				}
			});
		}

		if (titleTextView != null) {
			titleTextView.setText("退换货管理");
		}

		if (rightTextView != null) {
			rightTextView.setTextSize(16);
			rightTextView.setText(R.string.search);
			rightTextView.setVisibility(View.VISIBLE);

			rightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hiding the button while the search fragment is shown stops a second search
					// fragment from being pushed on top of the first.
					rightTextView.setVisibility(View.GONE);
					getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, new GoodsSearchFragment()).addToBackStack("search").commitAllowingStateLoss();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the back key is consumed, and only on ACTION_DOWN, so it goes through back()
			// instead of the default handling. Every other key falls through to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				back();
				result = true;
			}
		}

		return result || super.onKeyDown(keyCode, event);
	}

	@Override
	public void search() {
		boolean value = getSupportFragmentManager().popBackStackImmediate();

		// If the pop fails, the search button stays hidden, since nothing was taken off the stack.
		if (value) {
			if (rightTextView != null) {
				rightTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void back() {
		boolean value = getSupportFragmentManager().popBackStackImmediate();
		
		if (value) {
			if (rightTextView != null) {
				rightTextView.setVisibility(View.VISIBLE);
			}
		}else {
			finish();
		}
	}
}
