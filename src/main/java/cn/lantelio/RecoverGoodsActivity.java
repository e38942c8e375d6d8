/*
 * Lists goods in four tabs (all, hot, sales, new), each backed by its own RecoverGoodsFragment,
 * plus a price button that sorts the visible list. onCreate registers with EventBus, reads the
 * category id from the intent, then initViews reads the title, attaches click handlers and selects
 * tab 0. changeCheck creates a tab's fragment on first use, with its tag, the category id and the
 * current order as arguments; on later visits it passes the current order to the existing
 * fragment. switchFragment then hides the previous fragment and adds or shows the new one. The
 * shared order field is the sort applied to whichever tab is shown, and a tagged EventBus message
 * closes the screen.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.fragment.RecoverGoodsFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class RecoverGoodsActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView titleTextView;
	private TextView backTextView;
	private TextView allGoodsTv;
	private TextView hotGoodsTv;
	private TextView salesGoodsTv;
	private TextView newGoodsTv;
	private LinearLayout allGoodsLayout;
	private LinearLayout hotGoodsLayout;
	private LinearLayout salesGoodsLayout;
	private LinearLayout newGoodsLayout;
	private LinearLayout priceLayout;
	private ImageView priceImageView;
	/**
	 * -1 means no tab has been chosen yet, so the first changeCheck call always passes its guard.
	 */
	private int checkItem = -1;
	private RecoverGoodsFragment allFragment;
	private RecoverGoodsFragment hotFragment;
	private RecoverGoodsFragment salesFragment;
	private RecoverGoodsFragment newFragment;
	/**
	 * Holds a transaction only between initFragmentTransaction and its commit. It is reset to null
	 * afterwards because a committed transaction cannot be reused.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * The fragment now visible. It stays null until the first switch, and while it is null the
	 * price button does nothing.
	 */
	private RecoverGoodsFragment currentFragment;
	private String categoryId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_recover_goods);
		categoryId = getIntent().getStringExtra("id");
		initViews();
	}
	
	// State is intentionally not saved
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * "" means no sort has been picked yet. Price clicks move it "" -> "asc" -> "desc" -> "asc",
	 * and so on.
	 */
	private String order = "";

	private void initViews() {
		allGoodsTv = (TextView) findViewById(R.id.all_textview);
		hotGoodsTv = (TextView) findViewById(R.id.hot_textview);
		salesGoodsTv = (TextView) findViewById(R.id.sales_textview);
		newGoodsTv = (TextView) findViewById(R.id.new_goods_textview);
		priceLayout = (LinearLayout) findViewById(R.id.goods_price_layout);
		allGoodsLayout = (LinearLayout) findViewById(R.id.all_layout);
		hotGoodsLayout = (LinearLayout) findViewById(R.id.hot_layout);
		salesGoodsLayout = (LinearLayout) findViewById(R.id.sales_layout);
		newGoodsLayout = (LinearLayout) findViewById(R.id.new_goods_layout);
		priceImageView = (ImageView) findViewById(R.id.price_sort_img);
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		backTextView = (TextView) findViewById(R.id.top_left_textivew);
		// String concatenation turns a missing extra into the text "null" rather than passing null
		// to setText.
		titleTextView.setText("" + getIntent().getStringExtra("title"));
		priceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(currentFragment != null){
					if(order.equals("")){
						order = "asc";
						priceImageView.setImageResource(R.mipmap.ic_sort_asc);
					}else if(order.equals("desc")){
						order = "asc";
						priceImageView.setImageResource(R.mipmap.ic_sort_asc);
					}else if(order.equals("asc")){
						order = "desc";
						priceImageView.setImageResource(R.mipmap.ic_sort_desc);
					}
					// Only the visible fragment gets the new order right away; the other tabs
					// receive it through setOrder when changeCheck next selects them.
					currentFragment.setOrder(order);
				}
			}
		});
		backTextView.setVisibility(View.VISIBLE);
		backTextView.setText(R.string.iconfont_back);// 返回
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// 返回
			}
		});
		allGoodsLayout.setOnClickListener(this);
		hotGoodsLayout.setOnClickListener(this);
		salesGoodsLayout.setOnClickListener(this);
		newGoodsLayout.setOnClickListener(this);
		// Because checkItem is still -1, this first call creates the "all" fragment and adds it as
		// the first content.
		changeCheck(0);

	}

	private void changeCheck(int selected) {
		// Tapping the tab that is already selected does nothing. For example, with checkItem 2,
		// changeCheck(2) skips the whole body, so no fragment is rebuilt and no transaction is
		// made.
		if (checkItem == -1 || checkItem != selected) {
			checkItem = selected;
			// All four labels are reset to textcolor3 before the chosen one is highlighted, so
			// exactly one tab appears selected.
			clearCheck();
			if(selected==0){
				allGoodsTv.setTextColor(getResources().getColor(
						R.color.top_background));
				if(allFragment==null){
					allFragment = new RecoverGoodsFragment();
					Bundle bundle = new Bundle();
					// Each tab passes its own tag string. The category id becomes "" when the
					// intent had none, and the order is captured as it stands at creation time.
					bundle.putString("tag", "-1");
					bundle.putString("id", TextUtils.isEmpty(categoryId) ? "" : categoryId);
					bundle.putString("order", order);
					allFragment.setArguments(bundle);
				}else{
					// An existing fragment is handed the current order, because a price click may
					// have changed it while another tab was visible.
					allFragment.setOrder(order);
				}
				switchFragment(allFragment);
			}else if(selected==1){
				hotGoodsTv.setTextColor(getResources().getColor(
						R.color.top_background));
				if(hotFragment==null){
					hotFragment = new RecoverGoodsFragment();
					Bundle bundle = new Bundle();
					bundle.putString("tag", "2");
					bundle.putString("id", TextUtils.isEmpty(categoryId) ? "" : categoryId);
					bundle.putString("order", order);
					hotFragment.setArguments(bundle);
				}else{
					hotFragment.setOrder(order);
				}
				switchFragment(hotFragment);
			}else if(selected==2){
				salesGoodsTv.setTextColor(getResources().getColor(
						R.color.top_background));
				if(salesFragment==null){
					salesFragment = new RecoverGoodsFragment();
					Bundle bundle = new Bundle();
					bundle.putString("tag", "0");
					bundle.putString("id", TextUtils.isEmpty(categoryId) ? "" : categoryId);
					bundle.putString("order", order);
					salesFragment.setArguments(bundle);
				}else{
					salesFragment.setOrder(order);
				}
				switchFragment(salesFragment);
			}else if(selected==3){
				newGoodsTv.setTextColor(getResources().getColor(
						R.color.top_background));
				if(newFragment==null){
					newFragment = new RecoverGoodsFragment();
					Bundle bundle = new Bundle();
					bundle.putString("tag", "1");
					bundle.putString("id", TextUtils.isEmpty(categoryId) ? "" : categoryId);
					bundle.putString("order", order);
					newFragment.setArguments(bundle);
				}else{
					newFragment.setOrder(order);
				}
				switchFragment(newFragment);
			}
		}
	}
	
	public interface Controller{
		public void setOrder(String order);
	}
	
	/**
	 * Starts a new transaction only when none is pending, so a caller always has one to build on.
	 */
	private void initFragmentTransaction(){
		if (fragmentTransaction == null)
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
	}

	public void switchFragment(RecoverGoodsFragment to){
		initFragmentTransaction();

		// Switching to the fragment that is already current commits nothing; the pending
		// transaction is simply dropped when the field is reset below.
		if (currentFragment != to) {

			// For the very first fragment there is nothing to hide, so it is only added, and the
			// method returns early.
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.recover_goods_container, to)
						.commitAllowingStateLoss();
				currentFragment = to;
				fragmentTransaction = null;
				return;
			}

			// A fragment not yet in the container is added; one added earlier is just shown again,
			// keeping its loaded list and scroll state.
			if (!to.isAdded()) {
				fragmentTransaction.hide(currentFragment)
						.add(R.id.recover_goods_container, to)
						.commitAllowingStateLoss();
			} else {
				fragmentTransaction.hide(currentFragment).show(to)
						.commitAllowingStateLoss();
			}
		}
		currentFragment = to;
		fragmentTransaction = null;
	}
	
	private void clearCheck() {
		allGoodsTv.setTextColor(getResources().getColor(
				R.color.textcolor3));
		hotGoodsTv.setTextColor(getResources().getColor(
				R.color.textcolor3));
		salesGoodsTv.setTextColor(getResources().getColor(
				R.color.textcolor3));
		newGoodsTv.setTextColor(getResources().getColor(
				R.color.textcolor3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_goods_layout:
			changeCheck(3);
			break;
		case R.id.all_layout:
			changeCheck(0);
			break;
		case R.id.hot_layout:
			changeCheck(1);
			break;
		case R.id.sales_layout:
			changeCheck(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Any post with this tag on the default bus finishes the activity on the main thread, whatever
	 * string it carries.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.RecoverGoodsActivity")
	private void close(String tag){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering balances the register call in onCreate, so the bus stops delivering close
		// events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
