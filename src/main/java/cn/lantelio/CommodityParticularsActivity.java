/*
 * Opens the goods detail screen. It reads the goods number, reservation status and optional title
 * from the launching intent and passes them to a new CommodityParticularsFragment as arguments. It
 * then shows that fragment below a title bar whose back and cart buttons are both handled by the
 * fragment.
 */
package cn.lantelio;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.CommodityParticularsFragment;
import cn.lantelio.view.IconfontTextView;

/**
 * @ClassName: CommodityParticularsActivity
 * @Description: 商品详情
 */
public class CommodityParticularsActivity extends BaseFragmentActivity {

	public IconfontTextView top_left_textivew;// 顶部左边的textview
	public TextView top_title_textview;// 顶部主要的textview
	public IconfontTextView top_right_textview;// 顶部右边的textview
	private CommodityParticularsFragment commodityParticularsFragment;
	private String goodsNo;
	private String title;
	private int reserveStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particulars);
		goodsNo = getIntent().getStringExtra("goodsno");
		// Without the extra, -1 is passed on as the status.
		reserveStatus = getIntent().getIntExtra("reserveStatus", -1);
		title = getIntent().getStringExtra("title");
		commodityParticularsFragment = new CommodityParticularsFragment();

		Bundle bundle = new Bundle();
		bundle.putString("goodsNo", goodsNo);
		bundle.putInt("reserveStatus", reserveStatus);
		bundle.putString("title", title);
		commodityParticularsFragment.setArguments(bundle);

		// initTop runs after the fragment exists because it registers the fragment as the click
		// listener; initTo then places the fragment.
		initTop();
		initTo();
	}

	public void initTo() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace swaps out whatever fragment is in the container, so only this instance is shown
		// there.
		fragmentTransaction.replace(R.id.fl_particulars, commodityParticularsFragment).commitAllowingStateLoss();

	}

	/**
	 * Only the two-argument persistable form is overridden, with an empty body.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	public void initTop() {
		top_left_textivew = (IconfontTextView) findViewById(R.id.top_left_textivew);
		top_title_textview = (TextView) findViewById(R.id.top_title_textview);
		top_right_textview = (IconfontTextView) findViewById(R.id.top_right_textview);

		// A given title is kept to a single line; otherwise the default detail title string is
		// used.
		if(!TextUtils.isEmpty(title)){
			top_title_textview.setSingleLine(true);
			top_title_textview.setText(title);
		}else{
			top_title_textview.setText(R.string.commodity_particulars_top_string);
		}
		top_left_textivew.setText(R.string.iconfont_back);
		top_left_textivew.setVisibility(View.VISIBLE);
		top_left_textivew.setOnClickListener(commodityParticularsFragment);
		top_right_textview.setText(R.string.iconfont_cart_normal);
		top_right_textview.setTextSize(20);
		top_right_textview.setVisibility(View.VISIBLE);
		top_right_textview.setOnClickListener(commodityParticularsFragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
