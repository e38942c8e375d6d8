/*
 * Shows the checkout screen: a title bar with a back control and a PaymentFragment inside
 * R.id.container. The activity's intent extras are passed on unchanged as the fragment's
 * arguments.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.fragment.PaymentFragment;

public class PaymentActivity extends BaseFragmentActivity {
	private TextView leftTextView, titleTextView;
	private LinearLayout container;
	private String orderCount;
	private String ids;
	private PaymentFragment payFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		initViews();
	}

	private void initViews() {
		leftTextView = (TextView) findViewById(R.id.top_left_textivew);
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		container = (LinearLayout) findViewById(R.id.container);

		// After a configuration change the FragmentManager has already restored the fragment. It
		// is reused then, so a new one is added only on first creation and no second copy is
		// stacked in the container.
		payFragment = (PaymentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (payFragment == null) {
			payFragment = new PaymentFragment();
			// All extras are forwarded as one bundle. With no extras the fragment has no arguments
			// at all.
			if (getIntent() != null && getIntent().getExtras() != null) {
				payFragment.setArguments(getIntent().getExtras());
			}
			getSupportFragmentManager().beginTransaction().add(R.id.container, payFragment).commit();
		}

		if (leftTextView != null) {
			leftTextView.setText(getString(R.string.iconfont_back));
			leftTextView.setVisibility(View.VISIBLE);
			leftTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (titleTextView != null) {
			titleTextView.setText("收银台");
		}
	}
}
