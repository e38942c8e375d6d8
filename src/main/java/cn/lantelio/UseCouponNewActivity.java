/*
 * Hosts one coupon fragment chosen by the integer "tag" extra. A tag of 0 shows
 * CouponAllGoodsFragment, which receives the "allUnusedCoupon" extra. Any other value, including
 * the default -1 when the extra is missing, shows CouponGivenFragment, which receives
 * "specificCouponProtocol". The title bar provides a back button and a link that opens the coupon
 * usage notes in WebActivity.
 */
package cn.lantelio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.CouponAllGoodsFragment;
import cn.lantelio.fragment.CouponGivenFragment;
import cn.lantelio.protocol.AllUnusedCoupon;
import cn.lantelio.protocol.SpecificCouponProtocol;

public class UseCouponNewActivity extends BaseFragmentActivity {
	private TextView backTextView;
	private TextView titleTextView;
	private TextView rightTextView;


	private Fragment fragment;
	private AllUnusedCoupon allUnusedCoupon;
	private SpecificCouponProtocol specificCouponProtocol;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon_new);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// A missing "tag" extra gives -1, which falls into the specific-coupon branch below.
		tag = getIntent().getIntExtra("tag", -1);
		allUnusedCoupon = (AllUnusedCoupon) getIntent().getSerializableExtra("allUnusedCoupon");
		specificCouponProtocol = (SpecificCouponProtocol) getIntent().getSerializableExtra("specificCouponProtocol");

		backTextView = (TextView) findViewById(R.id.top_left_textivew);
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		rightTextView = (TextView) findViewById(R.id.top_right_textview);
		backTextView.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.VISIBLE);
		backTextView.setText(R.string.iconfont_back);
		rightTextView.setText("使用说明");
		rightTextView.setTextSize(16);
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseCouponNewActivity.this, WebActivity.class);
				intent.putExtra("title", "购物券使用说明");
				intent.putExtra("posturl", "http://cdn.example/ui/pc/agreement/coupon-agreement.html");
				// With addheader false, WebActivity loads the page directly without first
				// requesting a ticket.
				intent.putExtra("addheader", false);
				startActivity(intent);
			}
		});

		Bundle bundle = new Bundle();

		// Each branch puts only the extra its own fragment reads into the shared bundle.
		if (tag == 0) {
			titleTextView.setText("全品类购物券");
			fragment = new CouponAllGoodsFragment();
			bundle.putSerializable("allUnusedCoupon", allUnusedCoupon);
		} else {
			fragment = new CouponGivenFragment();
			bundle.putSerializable("specificCouponProtocol", specificCouponProtocol);
			titleTextView.setText("特定购物券");
		}
		fragment.setArguments(bundle);
		// commitAllowingStateLoss lets the transaction go through even if the activity state was
		// already saved; the cost is that this fragment swap can be missing after a restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.coupon_container, fragment).commitAllowingStateLoss();
	}

}
