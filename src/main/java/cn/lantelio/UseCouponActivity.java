/*
 * Lists the user's unused coupons, lets the user tick any number of them and returns the ticked
 * ones to the calling screen. onCreate wraps the content layout in a LoadDataView before initViews
 * runs, because initViews immediately drives that view's status and starts the fetch. The
 * presenter loads the coupons with the stored "basic_st" value, and the result comes back through
 * the AllUnUsedCouponView callbacks, which parse the JSON and switch the load view to SUCCESS,
 * EMPTY or FAILURE. Selection is kept twice, in checkMap keyed by list position and in each
 * coupon's isCheck flag, and a row click updates both. The confirm button then hands checkMap back
 * as the "data" extra with RESULT_OK.
 */
package cn.lantelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.presenter.AllUnUsedCouponPresenter;
import cn.lantelio.presenter.view.AllUnUsedCouponView;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UseCouponActivity extends BaseActivity implements
		AllUnUsedCouponView {

	private TextView backTextView;
	private TextView titleTextView;
	private TextView rightTextView, selectTextView;
	private TextView confirmBtn;
	private ListView mListView;
	private LinearLayout confirmLayout;
	private MyAdapter mAdapter;
	private LoadDataView mLoadView;
	/** 哈希表用于保存已被选中的优惠券 */
	private HashMap<Integer, CouponProtocol> checkMap = new HashMap<Integer, CouponProtocol>();

	private List<CouponProtocol> couponList;

	private AllUnUsedCouponPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon);
		// Must run before initViews, since initViews calls mLoadView.changeStatusView and
		// mLoadView is only created here.
		initViewGroup(R.id.content_layout);
		initViews();
	}

	private void initViews() {
		backTextView = (TextView) findViewById(R.id.top_left_textivew);
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		rightTextView = (TextView) findViewById(R.id.top_right_textview);
		selectTextView = (TextView) findViewById(R.id.select_textview);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
		titleTextView.setText("使用购物券");
		backTextView.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.VISIBLE);
		backTextView.setText(R.string.iconfont_back);
		rightTextView.setText("使用说明");
		rightTextView.setTextSize(16);
		mListView = (ListView) findViewById(R.id.coupon_listview);
		rightTextView.setTextColor(getResources()
				.getColor(R.color.textcolor2));
		confirmBtn = (TextView) findViewById(R.id.confirm_btn);

		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseCouponActivity.this, WebActivity.class);
				intent.putExtra("title", "购物券使用说明");
				intent.putExtra("posturl", "http://cdn.example/ui/pc/agreement/coupon-agreement.html");
				intent.putExtra("addheader", false);
				startActivity(intent);
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected the screen stays open and only a toast is shown, so the
				// caller never receives an empty map.
				if (checkMap.size() == 0) {
					ToastUtils.showLongToast(UseCouponActivity.this, "请选择购物券!");
				} else {
					Intent intent = new Intent();
					// The HashMap goes in as a Serializable extra; the caller reads the map of
					// position to coupon from "data".
					intent.putExtra("data", checkMap);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		couponList = new ArrayList<CouponProtocol>();
		// The adapter keeps this same list instance, so getCouponSuccess can append to couponList
		// and just notify the adapter.
		mAdapter = new MyAdapter(this, couponList);
		mListView.setAdapter(mAdapter);

		mLoadView.changeStatusView(ViewStatus.START);
		
		getCouponList();

		// Retrying resets the loader to START and reuses the same presenter, and the new rows are
		// appended to the existing list.
		mLoadView.setErrorListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadView.changeStatusView(ViewStatus.START);
				getCouponList();
			}
		});

	}

	/**
	 * Detaches the content group from its parent, gives it to a new LoadDataView and adds that
	 * wrapper to the old parent. The group is removed first because a view can have only one
	 * parent. The wrapper is appended at the end of the parent's children, not at the group's
	 * former index.
	 */
	private void initViewGroup(int layoutId) {

		ViewGroup group = (ViewGroup) findViewById(layoutId);
		ViewGroup parent = (ViewGroup) group.getParent();
		if (parent != null) {
			parent.removeView(group);
		}

		mLoadView = new LoadDataView(this, group);

		parent.addView(mLoadView);

	}

	private void getCouponList() {
		// The presenter is created lazily, once, and reused for every retry.
		if (mPresenter == null) {
			mPresenter = new AllUnUsedCouponPresenter(this);
		}

		// The stored "basic_st" string, or an empty string if none is saved, is passed to the
		// presenter as the request credential.
		String st = PreferenceUtils.getPrefString(this,
				"basic_st",
				"");
		mPresenter.getCouponList(this, st);
	}

	/**
	 * 刷新选择优惠券的显示状态
	 */
	private void refrushTextView() {
		
		// Adds up the amount of every selected coupon for the summary. For example, two coupons
		// worth 10 and 20 give the count "2" and PriceUtil.parsePrice(30.0), which fill the two
		// slots of choose_coupon_hint_string, and the result is rendered as HTML.
		if (checkMap.size() > 0) {

			Set<Map.Entry<Integer, CouponProtocol>> set = checkMap.entrySet();
			double money = 0;
			Iterator<Map.Entry<Integer, CouponProtocol>> iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, CouponProtocol> entry = iter.next();
				CouponProtocol couponProtocol = entry
						.getValue();
				money = money + couponProtocol.amount;
			}

			String checkStr = String
					.format(getString(R.string.choose_coupon_hint_string),
							String.valueOf(checkMap.size()),
							PriceUtil.parsePrice(money));
			selectTextView.setText(Html.fromHtml(checkStr));
		} else {
			selectTextView.setText("");
		}
	}

	/**
	 * Binds one coupon to each row and toggles its selection when the row is tapped.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CouponProtocol> list;

		public MyAdapter(Context context, List<CouponProtocol> list) {
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;

			// View-holder reuse: a recycled row already carries its Holder as a tag, so
			// findViewById runs only for freshly inflated rows.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_use_coupon, null);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.coupon_name_textview);
				holder.dateTextView = (TextView) convertView
						.findViewById(R.id.date_textview);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check_radiobtn);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// 获取当前对象
			final CouponProtocol couponProtocol = (CouponProtocol) this
					.getItem(position);

			// 设置内容
			if (couponProtocol != null) {
				holder.nameTextView.setText(couponProtocol.typeStr);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// dueTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device's
				// default time zone.
				date.setTime(couponProtocol.dueTime);
				holder.dateTextView.setText("有效期至:  " + sdf.format(date));
				// The visible name is the coupon amount followed by a fixed suffix.
				holder.nameTextView.setText(couponProtocol.amount + "元购物券");
				// The checkbox state comes from the model, so a recycled row shows the current
				// coupon's state and not the previous one's.
				holder.checkBox.setChecked(couponProtocol.isCheck);
				// A listener is set on every bind, so a recycled row always toggles the coupon it
				// currently shows, using that coupon's position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both checkMap and isCheck are changed together so that the summary and
						// the checkboxes stay in agreement.
						if (couponProtocol.isCheck) {
							checkMap.remove(position);
							couponProtocol.isCheck = false;
						} else {
							checkMap.put(position, couponProtocol);
							couponProtocol.isCheck = true;
						}
						refrushTextView();
						// Redraws the rows so the toggled checkbox reflects the new isCheck value.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}

	class Holder {
		TextView nameTextView;
		TextView dateTextView;
		CheckBox checkBox;
	}

	/**
	 * Gson target for the response: a JSON object whose "rows" array becomes the coupon list.
	 */
	class Result {
		List<CouponProtocol> rows;
	}

	@Override
	public void getCouponSuccess(String content) {

		Result result = null;
		// Malformed JSON leaves result null, which is reported as FAILURE below.
		try {
			result = GsonUtils.GSON.fromJson(content, Result.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (result != null) {

			// A missing or empty "rows" array shows the EMPTY state, and the list is left
			// unchanged.
			if (result.rows != null && result.rows.size() > 0) {

				mLoadView.changeStatusView(ViewStatus.SUCCESS);
				this.couponList.addAll(result.rows);
				mAdapter.notifyDataSetChanged();
			} else {
				mLoadView.changeStatusView(ViewStatus.EMPTY);
			}
		} else {
			mLoadView.changeStatusView(ViewStatus.FAILURE);
		}
	}

	@Override
	public void getCouponFailure(String msg) {
		ToastUtils.showLongToast(this, msg);
		// The FAILURE state lets the user retry through the error listener set in initViews.
		mLoadView.changeStatusView(ViewStatus.FAILURE);
	}

	@Override
	public void loginInvalid(String message) {
		// showLoginOther comes from BaseActivity; the loader is also set to FAILURE so it stops
		// showing the START state.
		showLoginOther(message);
		mLoadView.changeStatusView(ViewStatus.FAILURE);
	}

	@Override
	public void updateApp(String message) {

	}
}
