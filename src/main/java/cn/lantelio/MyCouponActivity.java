/*
 * Shows a coupon list with three drop-down filters above it. onCreate wraps the page in a
 * LoadDataView, builds three popup lists, then requests the filter options from a remote endpoint.
 * On success the options fill the popups and MyCouponFragment is attached. On failure the error
 * view offers a retry that repeats the request. Picking a popup item stores its value in allType,
 * useType or sourceType and sends all three to the fragment through setType. Any popup's dismissal
 * runs resetUI through onDismiss.
 */
package cn.lantelio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lantelio.fragment.MyCouponFragment;
import cn.lantelio.protocol.CouponType;
import cn.lantelio.protocol.CouponTypeItem;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyPopupWindow;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseFragmentActivity implements PopupWindow.OnDismissListener {
	private TextView leftTextView, titleTextView;
	private TextView allTypeTextView, useTypeTextView, wayTypeTextView;
	private LinearLayout allTypeLayout, useTypeLayout, wayTypeLayout;
	private ImageView allTypeImageView, useTypeImageView, wayTypeImageView;
	private MyCouponFragment mCouponFragment;

	/**
	 * Each filter starts empty and later holds the value of the last item picked in its popup.
	 * Every pick sends all three together, so a choice made in one popup is kept when another
	 * changes.
	 */
	private String allType = "", useType = "", sourceType = "";
	private ListView allTypeListView, wayTypeListView, useTypeListView;
	private MyPopupWindow allTypeWindow, wayTypeWindow, useTypeWindow;
	/**
	 * These lists are the same objects the adapters read, so addAll followed by
	 * notifyDataSetChanged is enough to refresh a popup.
	 */
	private List<CouponTypeItem> allList;
	private List<CouponTypeItem> wayList;
	private List<CouponTypeItem> useList;
	private MyAdapter allTypeAdapter, wayTypeAdapter, useTypeAdapter;

	private LoadDataView mLoadDataView;

	/**
	 * Caches one popup row's views on the row through setTag, so recycled rows skip findViewById.
	 */
	class Holder {
		TextView textView;
		ImageView selectImg;
	}

	/**
	 * Declares a receiver for the three filter values, in the same order (all, use, source) that
	 * the activity passes them to the fragment.
	 */
	public interface CallBack {
		public void setType(String allType, String useType, String sourceType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		initViewGroup(R.id.base_layout);
		initViews();
		mLoadDataView.changeStatusView(ViewStatus.START);
		initPopupData();
		// Retry from the failure view shows the loading state again and repeats the same request.
		mLoadDataView.setErrorListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadDataView.changeStatusView(ViewStatus.START);
				initPopupData();
			}
		});
	}

	/**
	 * Detaches the view with the given id from its parent and adds it back wrapped in a
	 * LoadDataView, so loading and failure states can cover the page content.
	 */
	private void initViewGroup(int viewId) {
		ViewGroup view = (ViewGroup) findViewById(viewId);
		ViewGroup parentView = (ViewGroup) view.getParent();
		if (parentView != null) {
			parentView.removeView(view);
		}
		mLoadDataView = new LoadDataView(this, view);
		parentView.addView(mLoadDataView);
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.top_title_textview);
		leftTextView = (TextView) findViewById(R.id.top_left_textivew);
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(R.string.iconfont_back);

		allTypeLayout = (LinearLayout) findViewById(R.id.all_coupon_type_layout);
		useTypeLayout = (LinearLayout) findViewById(R.id.use_coupon_type_layout);
		wayTypeLayout = (LinearLayout) findViewById(R.id.way_coupon_type_layout);

		allTypeTextView = (TextView) findViewById(R.id.all_coupon_type_textview);
		useTypeTextView = (TextView) findViewById(R.id.use_coupon_type_textview);
		wayTypeTextView = (TextView) findViewById(R.id.way_coupon_type_textview);

		allTypeImageView = (ImageView) findViewById(R.id.all_coupon_type_imageview);
		useTypeImageView = (ImageView) findViewById(R.id.use_coupon_type_imageview);
		wayTypeImageView = (ImageView) findViewById(R.id.way_coupon_type_imageview);

		leftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView.setText("我的购物券");

		// The three popups inflate the same layout, so each one is searched for its own
		// popup_listview below.
		allTypeWindow = new MyPopupWindow(this, R.layout.popup_listview);
		useTypeWindow = new MyPopupWindow(this, R.layout.popup_listview);
		wayTypeWindow = new MyPopupWindow(this, R.layout.popup_listview);

		allTypeListView = (ListView) allTypeWindow.getView().findViewById(R.id.popup_listview);
		wayTypeListView = (ListView) wayTypeWindow.getView().findViewById(R.id.popup_listview);
		useTypeListView = (ListView) useTypeWindow.getView().findViewById(R.id.popup_listview);

		allList = new ArrayList<>();
		wayList = new ArrayList<>();
		useList = new ArrayList<>();

		// Each adapter keeps a reference to its list rather than a snapshot, so later additions
		// show after a notify.
		allTypeAdapter = new MyAdapter(this, allList);
		wayTypeAdapter = new MyAdapter(this, wayList);
		useTypeAdapter = new MyAdapter(this, useList);

		allTypeListView.setAdapter(allTypeAdapter);
		wayTypeListView.setAdapter(wayTypeAdapter);
		useTypeListView.setAdapter(useTypeAdapter);

		// 菜单1点击事件
		allTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item is ignored, and nothing changes.
				CouponTypeItem couponTypeItem = (CouponTypeItem) parent.getItemAtPosition(position);
				if (couponTypeItem != null) {
					// Dismissing first lets the dismiss listener's resetUI run before this header
					// is re-colored and given the down arrow. Otherwise the reset would wipe the
					// highlight of the chosen filter.
					allTypeWindow.dismiss();
					// Clears every other row's flag so only one row in this popup shows the check
					// mark.
					updateSelect(allList, position);
					couponTypeItem.isSelect = true;
					allType = couponTypeItem.value;
					allTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
					allTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
					allTypeTextView.setText(couponTypeItem.name);
					if (mCouponFragment != null) {
						// mCouponFragment is created at the end of initViews, so it is set by the
						// time a popup can be opened.
						mCouponFragment.setType(allType, useType, sourceType);
					}
				}
			}
		});

		// 菜单2点击事件
		useTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CouponTypeItem couponTypeItem = (CouponTypeItem) parent.getItemAtPosition(position);
				if (couponTypeItem != null) {
					useTypeWindow.dismiss();
					// The use-status popup follows the same order as the first menu: dismiss,
					// single-select, store useType, then re-highlight its header.
					updateSelect(useList, position);
					couponTypeItem.isSelect = true;
					useType = couponTypeItem.value;
					useTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
					useTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
					useTypeTextView.setText(couponTypeItem.name);
					if (mCouponFragment != null) {
						mCouponFragment.setType(allType, useType, sourceType);
					}
				}
			}
		});

		// 菜单3点击事件
		wayTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CouponTypeItem couponTypeItem = (CouponTypeItem) parent.getItemAtPosition(position);
				if (couponTypeItem != null) {
					wayTypeWindow.dismiss();
					// The source popup works the same way, storing its choice in sourceType.
					updateSelect(wayList, position);
					couponTypeItem.isSelect = true;
					sourceType = couponTypeItem.value;
					wayTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
					wayTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
					wayTypeTextView.setText(couponTypeItem.name);
					if (mCouponFragment != null) {
						mCouponFragment.setType(allType, useType, sourceType);
					}
				}
			}
		});

		allTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重置所有的图标和文字颜色
				resetUI();
				// 改变我的选中图标和文字颜色
				allTypeImageView.setImageResource(R.mipmap.icon_shangsanjiao);
				allTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
				// 显示PopupWindow
				if (allTypeAdapter.getCount() > 0) {
					allTypeWindow.showAsDropDown(allTypeLayout);
				}
			}
		});
		useTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重置所有的图标和文字颜色
				resetUI();
				// 改变我的选中图标和文字颜色
				useTypeImageView.setImageResource(R.mipmap.icon_shangsanjiao);
				useTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
				// 显示PopupWindow
				if (useTypeAdapter.getCount() > 0) {
					useTypeWindow.showAsDropDown(useTypeLayout);
				}
			}
		});
		wayTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重置所有的图标和文字颜色
				resetUI();
				// 改变我的选中图标和文字颜色
				wayTypeImageView.setImageResource(R.mipmap.icon_shangsanjiao);
				wayTypeTextView.setTextColor(getResources().getColor(R.color.top_background));
				// 显示PopupWindow
				if (wayTypeAdapter.getCount() > 0) {
					wayTypeWindow.showAsDropDown(wayTypeLayout);
				}
			}
		});

		// One listener serves all three popups, so closing any of them, by a pick or by tapping
		// outside, returns every header to its normal look.
		allTypeWindow.setOnDismissListener(this);
		wayTypeWindow.setOnDismissListener(this);
		useTypeWindow.setOnDismissListener(this);
		// 创建详情fragment
		mCouponFragment = new MyCouponFragment();

	}

	/**
	 * Single-selection update: only index position becomes true. For a list of size 3 and position
	 * 1 the flags become false, true, false. A position outside the list leaves every flag false.
	 */
	private void updateSelect(List<CouponTypeItem> list, int position) {
		if (list != null) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				if (i == position) {
					list.get(i).isSelect = true;
				} else {
					list.get(i).isSelect = false;
				}
			}
		}
	}

	/*
	 * 加载弹窗数据
	 */
	private void initPopupData() {
		// The stored session value under "basic_st", or an empty string if none is stored, is sent
		// with the request.
		String st = PreferenceUtils.getPrefString(this, "basic_st", "");
		AsyncHttpUtils.loadData(this, st, "https://api.shop.example/shopping-tick/base-data", null, new ValidateLoginCallback() {
			@Override
			public void loginInvalid(String message) {
				// An expired login shows the shared re-login prompt and also leaves the page in
				// the failure state, so retry stays available.
				showLoginOther(message);
				mLoadDataView.changeStatusView(ViewStatus.FAILURE);
			}

			@Override
			public void failure(String message) {
				ToastUtils.showLongToast(MyCouponActivity.this, message);
				mLoadDataView.changeStatusView(ViewStatus.FAILURE);

			}

			@Override
			public void success(String content) {
				CouponType couponType = null;
				// Malformed JSON is caught and leaves couponType null, which falls through to the
				// failure state below.
				try {
					couponType = GsonUtils.GSON.fromJson(content, CouponType.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (couponType != null) {
					mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
					// Each group is appended only when it is present and non-empty. use_type fills
					// the first menu, use_status the second and ticket_source the third.
					if (couponType.ticket_source != null && couponType.ticket_source.size() > 0) {
						wayList.addAll(couponType.ticket_source);
						wayTypeAdapter.notifyDataSetChanged();
					}
					if (couponType.use_status != null && couponType.use_status.size() > 0) {
						useList.addAll(couponType.use_status);
						useTypeAdapter.notifyDataSetChanged();
					}
					if (couponType.use_type != null && couponType.use_type.size() > 0) {
						allList.addAll(couponType.use_type);
						allTypeAdapter.notifyDataSetChanged();
					}

					// The list fragment is attached only after the filter data arrives.
					// commitAllowingStateLoss keeps the commit from throwing if the callback lands
					// after the activity's state was saved.
					if (mCouponFragment != null) {
						getSupportFragmentManager().beginTransaction().replace(R.id.container, mCouponFragment).commitAllowingStateLoss();
					}

				} else {
					mLoadDataView.changeStatusView(ViewStatus.FAILURE);
				}

			}
		});
	}

	/**
	 * Renders one popup's items, using the outer activity's resources for colors.
	 */
	class MyAdapter extends BaseAdapter {
		private List<CouponTypeItem> list;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<CouponTypeItem> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				// Inflating with a null parent leaves the row without the list's layout params, so
				// the row's root attributes come from item_popuplistview alone.
				convertView = inflater.inflate(R.layout.item_popuplistview, null);
				holder.textView = (TextView) convertView.findViewById(R.id.popup_item_textview);
				holder.selectImg = (ImageView) convertView.findViewById(R.id.popup_item_imageview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			CouponTypeItem model = (CouponTypeItem) getItem(position);
			// Both branches set the color and visibility explicitly because a recycled row may
			// still carry the previous item's look.
			if (model != null) {
				holder.textView.setText(model.name);
				if (model.isSelect) {
					holder.textView.setTextColor(getResources().getColor(R.color.top_background));
					holder.selectImg.setVisibility(View.VISIBLE);
					holder.selectImg.setImageResource(R.mipmap.ic_item_popup_right);
				} else {
					holder.textView.setTextColor(getResources().getColor(R.color.color_333333));
					// INVISIBLE rather than GONE keeps the check mark's space, so selected and
					// unselected rows keep the same text position.
					holder.selectImg.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

	}

	/**
	 * Puts all three headers back to the down arrow and the default text color. It is called
	 * before a popup opens and whenever one closes.
	 */
	private void resetUI() {
		allTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
		useTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
		wayTypeImageView.setImageResource(R.mipmap.icon_xiasanjiao);
		allTypeTextView.setTextColor(getResources().getColor(R.color.textcolor3));
		useTypeTextView.setTextColor(getResources().getColor(R.color.textcolor3));
		wayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor3));
	}

	@Override
	public void onDismiss() {
		resetUI();
	}

}
