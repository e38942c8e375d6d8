/*
 * Runs the password recovery flow as a series of fragments in one container, with a back stack.
 * initViews places RecoverPassMainFragment as the first back-stack entry. Each step then calls
 * turnTo through TrunToCallBack, which replaces the container with the next fragment and pushes it
 * onto the stack. The title-bar back button and the hardware back key both pop one step, or finish
 * the activity when only the first entry remains.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.BaseRecoverPassFragment;
import cn.lantelio.fragment.RecoverPassMainFragment;

public class RecoverPassActivity extends FragmentActivity implements
		BaseRecoverPassFragment.TrunToCallBack {
	private TextView titleTextView;
	private TextView backTextView;
	private Fragment mainFragment;
	private Fragment currentFragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_password);
		initViews();
	}

	private void initViews() {
		manager = getSupportFragmentManager();
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		titleTextView.setText(R.string.recover_password);
		backTextView = (TextView) findViewById(R.id.top_left_textivew);
		backTextView.setText(R.string.iconfont_back);
		backTextView.setVisibility(View.VISIBLE);
		mainFragment = new RecoverPassMainFragment();
		initFragmentTransaction();
		fragmentTransaction.replace(R.id.recover_password_container,
				mainFragment);
		// Putting the first fragment on the back stack makes the count start at 1, which is why
		// both back handlers test <= 1 rather than 0.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
		fragmentTransaction = null;
		currentFragment = mainFragment;
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, after the main fragment plus one step there are 2 entries: back
				// pops to 1, and the next back press finishes.
				if (manager.getBackStackEntryCount() <= 1)
					finish();
				else
					manager.popBackStack();
			}
		});
	}

	private void initFragmentTransaction() {
		if (fragmentTransaction == null)
			fragmentTransaction = manager.beginTransaction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A count of 1 means only the main fragment is left; popping it would leave the
			// container empty, so the activity finishes instead.
			if (manager.getBackStackEntryCount() <= 1) {
				finish();
				return false;
			}else{
				manager.popBackStack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void turnTo(Fragment fragment) {
		initFragmentTransaction();
		// Replacing and adding to the back stack lets a later pop restore the previous step.
		fragmentTransaction.replace(R.id.recover_password_container, fragment);
		fragmentTransaction.addToBackStack(null);
		currentFragment = fragment;
		fragmentTransaction.commitAllowingStateLoss();
		// Cleared so that the next turnTo starts a fresh transaction instead of reusing a
		// committed one.
		fragmentTransaction = null;
	}
}
