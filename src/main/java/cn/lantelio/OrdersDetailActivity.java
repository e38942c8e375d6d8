/*
 * Shows the details of one order. initData reads the order number from the launching Intent and
 * asks OrdersDetailPresenter for the detail, and the presenter answers through the
 * IOrdersDetailView callbacks. orderDetailSuccess parses the JSON into an OrderDetailProtocol and
 * fills the text fields. It then picks the visible bottom action layouts from the order status
 * code and appends the goods rows to the list that MyAdapter shows. The parsed protocol is kept in
 * a field, so the split-order and return buttons can pass it to other screens. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, where it also clears the
 * handler that runs the payment countdown.
 */
package cn.lantelio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lantelio.presenter.OrdersDetailPresenter;
import cn.lantelio.presenter.view.IOrdersDetailView;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.OrdersDeleteDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OrdersDetailActivity extends BaseFragmentActivity implements IOrdersDetailView {
	private TextView orderStatus, orderNumber, orderReceiverName, orderReceiverTel, orderReceiverAddress, orderAllPrice, orderSendPrice,
			deliverAddressTextView, orderRealPayMoney, orderCreateTime, orderComplemedTextView, taxAmountTextView;
	private ScrollListView mListview;
	private ScrollView mScrollview;
	private List<OrderDetailItemProtocol> goodsList;
	private MyAdapter mAdapter;
	private ImageView orderCompletedImageView;
	private TextView tvExcrete;
	private TextView tvPayRemainTimeLabel;
	private TextView tvPayRremainTimeContent;
	private RelativeLayout rlShippedLayout;
	private LinearLayout llOrderCompleteLayout;
	private RelativeLayout rlWaitPayLayout;
	private TextView btBottonPay, btLookScheduleInfo, btRebuy, btDeleteOrder, btRemarkBaskOrder, btChangeRefundGood, btConfimReceiveGood,
			btCancleOrder;
	private TextView topTitleText, topRightText, topLeftText;
	private View titleLayout;
	private RelativeLayout orderNumberLayout;
	private OrdersDetailPresenter ordersDetailPresenter;
	/**
	 * 全局购标志
	 */
	private boolean isGlobal;
	private RelativeLayout order_detail_tariff_rl;
	private LinearLayout couponLayout;
	private LinearLayout couponCoastLayout;
	private ScrollListView couponListView;
	private List<String> couponList;
	private CouponAdapter couponAdapter;
	private ImageView couponExpandImg;
	/**
	 * Whether the coupon cost list is shown. It starts false and each click on expandLayout flips
	 * it.
	 */
	private boolean isExpandable;
	private LinearLayout expandLayout;

	private ViewGroup loadDataViewLayout;
	/**
	 * 错误显示页面
	 */
	private LoadDataView mLoadDataView;
	/**
	 * Stays null until a detail response parses. The split and return click handlers check it, so
	 * they do nothing before then.
	 */
	private OrderDetailProtocol orderDetailProtocol = null;
	/**
	 * The countdown task posts itself back onto handler every second. onDestroy clears the
	 * handler's queue, which ends the loop.
	 */
	private Runnable runnable;
	private Handler handler = new Handler();
	private String orderId;
	private String orderNo;
	private String splitFlag;
	private String orderStatusName;
	/**
	 * Request code used only for SplitOrderActivity. When that screen comes back with RESULT_OK
	 * under this code, onActivityResult closes this screen too.
	 */
	private int CLOSE_ACTIVITY = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the close subscriber receive posts; onDestroy undoes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_order_detail_info);
		// initViewGroup runs before initData because initData shows the loading state only when
		// mLoadDataView already exists.
		initViewGroup();
		initView();
		initData();
		// orderId and splitFlag are set only when the ordernum extra is present. Cancel and
		// confirm send orderId, and orderDetailSuccess reads splitFlag when status is "02".
		if (getIntent() != null && getIntent().getStringExtra("ordernum") != null) {
			orderNo = getIntent().getStringExtra("ordernum");
			orderId = getIntent().getStringExtra("orderId");
			splitFlag = getIntent().getStringExtra("splitFlag");
		}
	}

	/**
	 * Takes the load-data layout out of its parent, wraps it in a LoadDataView and adds that back
	 * to the same parent. It sits below the top bar, fills the parent and has a 10 px top margin.
	 * If the layout has no parent, mLoadDataView stays null.
	 */
	private void initViewGroup() {
		loadDataViewLayout = (ViewGroup) findViewById(R.id.load_data_view_layout);
		// 把LoadDataView添加到当前页面的父ViewGroup里
		ViewGroup parent = (ViewGroup) loadDataViewLayout.getParent();
		if (parent != null) {
			parent.removeView(loadDataViewLayout);
			mLoadDataView = new LoadDataView(this, loadDataViewLayout);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.BELOW, R.id.include_topbar);
			rlp.setMargins(0, 10, 0, 0);
			parent.addView(mLoadDataView, rlp);
			// Retry reads the stored basic_st value again, repeats the detail request for the same
			// order number and puts the view back into its START state.
			mLoadDataView.setErrorListner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String resultSt = PreferenceUtils.getPrefString(OrdersDetailActivity.this, "basic_st", "");
					ordersDetailPresenter.getOrderDetailInfo(OrdersDetailActivity.this, resultSt, orderNo);
					mLoadDataView.changeStatusView(ViewStatus.START);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including a return from a child screen, shows the page from the top.
		mScrollview.scrollTo(0, 0);
	}

	private void initView() {
		titleLayout = findViewById(R.id.include_topbar);
		topLeftText = (TextView) titleLayout.findViewById(R.id.top_left_textivew);
		topLeftText.setVisibility(View.VISIBLE);
		topLeftText.setText(R.string.iconfont_back);
		topRightText = (TextView) titleLayout.findViewById(R.id.top_right_textview);
		topTitleText = (TextView) titleLayout.findViewById(R.id.top_title_textview);
		topTitleText.setText("订单详情");
		orderStatus = (TextView) findViewById(R.id.order_detail_status_content);
		orderNumber = (TextView) findViewById(R.id.order_detail_no_content);
		orderReceiverName = (TextView) findViewById(R.id.order_detail_user_name_textview);
		orderReceiverTel = (TextView) findViewById(R.id.order_detail_user_phone_code);
		orderReceiverAddress = (TextView) findViewById(R.id.order_detail_address_textview);
		orderAllPrice = (TextView) findViewById(R.id.order_detail_total_cost_textview);
		orderSendPrice = (TextView) findViewById(R.id.order_detail_shipping_charge_textview);
		orderRealPayMoney = (TextView) findViewById(R.id.order_detail_real_pay_money);
		orderCreateTime = (TextView) findViewById(R.id.order_detail_time);
		orderComplemedTextView = (TextView) findViewById(R.id.order_complemed_textview);
		orderCompletedImageView = (ImageView) findViewById(R.id.order_completed_imageview);
		taxAmountTextView = (TextView) findViewById(R.id.order_detail_tax_amount_textview);
		mListview = (ScrollListView) findViewById(R.id.order_detail_goods_listview);
		orderNumberLayout = (RelativeLayout) findViewById(R.id.order_detail_number_layout);
		mScrollview = (ScrollView) findViewById(R.id.scrollview_layout);
		deliverAddressTextView = (TextView) findViewById(R.id.ship_address_textview);
		order_detail_tariff_rl = (RelativeLayout) findViewById(R.id.order_detail_tariff_rl);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
		couponCoastLayout = (LinearLayout) findViewById(R.id.coupon_coast_layout);
		couponListView = (ScrollListView) findViewById(R.id.coupon_coast_listview);
		couponExpandImg = (ImageView) findViewById(R.id.coupon_expand_imageview);
		expandLayout = (LinearLayout) findViewById(R.id.expand_layout);
		expandLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing just hides the list and swaps the arrow. Expanding also scrolls to
				// the bottom so the opened list comes into view.
				if (isExpandable) {
					couponCoastLayout.setVisibility(View.GONE);
					isExpandable = false;
					couponExpandImg.setImageResource(R.mipmap.ic_orderdetails_coupon_down);
				} else {
					couponCoastLayout.setVisibility(View.VISIBLE);
					isExpandable = true;
					couponExpandImg.setImageResource(R.mipmap.ic_orderdetails_coupon_up);
					// The scroll is posted, not called directly, so it runs after this click has
					// been handled and the list has been made visible.
					handler.post(new Runnable() {
						public void run() {
							mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		});
		// The coupon list starts empty, and no code in this class adds to it.
		couponList = new ArrayList<String>();
		couponAdapter = new CouponAdapter(this, couponList);
		couponListView.setAdapter(couponAdapter);
		tvExcrete = (TextView) findViewById(R.id.tv_excrete);
		// Stays hidden until a "02" order arrives with splitFlag "1".
		tvExcrete.setVisibility(View.GONE);
		tvExcrete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderDetailProtocol != null) {
					Intent intent = new Intent(OrdersDetailActivity.this, SplitOrderActivity.class);
					intent.putExtra("data", orderDetailProtocol);
					// The result of this screen is handled in onActivityResult through
					// CLOSE_ACTIVITY.
					startActivityForResult(intent, CLOSE_ACTIVITY);
				}
			}
		});
		// The order number row does nothing until a "03" (shipped) response enables it. It then
		// opens the same schedule screen as btLookScheduleInfo.
		orderNumberLayout.setEnabled(false);
		orderNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdersDetailActivity.this, ScheduleFragmentActivity.class);
				intent.putExtra("fragmenttype", "1");
				intent.putExtra("orderno", orderNo);
				startActivity(intent);
			}
		});
		tvPayRremainTimeContent = (TextView) findViewById(R.id.tv_pay_remain_time_content);
		tvPayRemainTimeLabel = (TextView) findViewById(R.id.tv_pay_remain_time_label);
		// goodsList is passed to MyAdapter by reference, so when orderDetailSuccess appends to it,
		// one notifyDataSetChanged refreshes the rows.
		goodsList = new ArrayList<>();
		mAdapter = new MyAdapter(OrdersDetailActivity.this, goodsList);
		mListview.setAdapter(mAdapter);
		btDeleteOrder = (Button) findViewById(R.id.bt_delete_order);
		btDeleteOrder.setVisibility(View.GONE);
		btDeleteOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showShortToast(OrdersDetailActivity.this, "删除订单");
			}
		});
		btChangeRefundGood = (TextView) findViewById(R.id.bt_change_refund_good);
		btChangeRefundGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderDetailProtocol != null) {
					Intent intent = new Intent(OrdersDetailActivity.this, ChangeRefundGoodFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("protocol", orderDetailProtocol);
					bundle.putString("mark", "1");
					intent.putExtras(bundle);
					// Request code 1 is not matched in onActivityResult, so returning from that
					// screen leaves this one open.
					startActivityForResult(intent, 1);
				}
			}
		});
		btRemarkBaskOrder = (TextView) findViewById(R.id.bt_remark_bask_order);
		btRemarkBaskOrder.setVisibility(View.GONE);
		btRebuy = (TextView) findViewById(R.id.bt_rebuy);
		btRebuy.setVisibility(View.GONE);
		btRebuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showShortToast(OrdersDetailActivity.this, "再次购买");
			}
		});
		btLookScheduleInfo = (TextView) findViewById(R.id.bt_look_schedule_info);
		btLookScheduleInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdersDetailActivity.this, ScheduleFragmentActivity.class);
				intent.putExtra("fragmenttype", "1");
				intent.putExtra("orderno", orderNo);
				startActivity(intent);
			}
		});
		btConfimReceiveGood = (TextView) findViewById(R.id.bt_confim_receive_good);
		btConfimReceiveGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});
		btCancleOrder = (Button) findViewById(R.id.bt_cancle_order);
		btCancleOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleOrder();
			}
		});
		btBottonPay = (TextView) findViewById(R.id.bt_pay_money);
		btBottonPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdersDetailActivity.this, PayOrderActivity.class);
				intent.putExtra("orderno", orderNo);
				// isGlobal is whatever the last detail response set, and false if no response has
				// arrived.
				intent.putExtra("isGlobal", isGlobal);
				startActivity(intent);
			}
		});
		topLeftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The wait-pay, shipped and completed layouts are switched on or off by the status switch
		// in orderDetailSuccess.
		rlWaitPayLayout = (RelativeLayout) findViewById(R.id.rl_wait_pay_layout);
		rlShippedLayout = (RelativeLayout) findViewById(R.id.rl_shipped_layout);
		llOrderCompleteLayout = (LinearLayout) findViewById(R.id.ll_order_complete_layout);
	}

	/**
	 * The presenter is created here only when the ordernum extra exists. cancleOrder and
	 * confirmOrder create one lazily if it is still missing.
	 */
	private void initData() {
		if (getIntent() != null && getIntent().getStringExtra("ordernum") != null) {
			orderNo = getIntent().getStringExtra("ordernum");
			ordersDetailPresenter = new OrdersDetailPresenter(this);
			String resultSt = PreferenceUtils.getPrefString(OrdersDetailActivity.this, "basic_st", "");
			if (mLoadDataView != null) {
				mLoadDataView.changeStatusView(ViewStatus.START);
			}
			ordersDetailPresenter.getOrderDetailInfo(OrdersDetailActivity.this, resultSt, orderNo);
		}
	}

	/**
	 * 弹出取消订单的确认框
	 */
	private void cancleOrder() {
		if (ordersDetailPresenter == null) {
			ordersDetailPresenter = new OrdersDetailPresenter(this);
		}
		// The dialog's confim callback gets the content from the dialog. That content and orderId
		// go to deleteOrders, and the screen closes straight away instead of waiting for
		// cancleOrderSuccess or cancleOrderFailure.
		new OrdersDeleteDialog(this) {
			@Override
			public void confim(String content) {
				// 调用删除订单接口
				ordersDetailPresenter.deleteOrders(OrdersDetailActivity.this, orderId, content);
				finish();
			}
		}.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the split-order screen closes this one; other results and request
		// codes are ignored.
		if (requestCode == CLOSE_ACTIVITY && resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * 确认订单
	 */
	private void confirmOrder() {
		if (ordersDetailPresenter == null) {
			ordersDetailPresenter = new OrdersDetailPresenter(this);
		}
		// The outcome comes back through confirmOrderSuccess or confirmOrderFailure.
		ordersDetailPresenter.confirmOrder(this, orderId);
	}

	@Override
	public void orderDetailSuccess(JsonElement jsonElment) {
		// The loading view leaves its loading state before any parsing, so this happens even when
		// the element is null or fails to parse.
		mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
		if (jsonElment != null) {
			try {
				// On a syntax error, the exception goes to TestinAgent and orderDetailProtocol
				// keeps its earlier value (null on a first load). In that case the fields below
				// are not filled.
				orderDetailProtocol = GsonUtils.GSON.fromJson(jsonElment, OrderDetailProtocol.class);
			} catch (JsonSyntaxException e) {
				TestinAgent.uploadException(this, "订单详情解析错误", e);
			}
			if (orderDetailProtocol != null) {
				deliverAddressTextView.setText(orderDetailProtocol.shipAddress);
				orderReceiverAddress.setText(orderDetailProtocol.deliverAddress);
				orderReceiverName.setText(orderDetailProtocol.deliverName);
				orderReceiverTel.setText(orderDetailProtocol.phone);
				orderNumber.setText(orderDetailProtocol.orderNo);
				orderStatus.setText(orderDetailProtocol.orderStatusName);
				orderAllPrice.setText("￥" + orderDetailProtocol.goodsTotalAmount);
				// The tax amount is struck through when customsTaxAmount is 50 or less. For
				// example, 30 shows struck and 60 shows plain. The flag is ORed onto the paint's
				// existing flags and is never cleared here.
				if (orderDetailProtocol.customsTaxAmount > 50) {
				} else {
					taxAmountTextView.getPaint().setFlags(taxAmountTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				taxAmountTextView.setText("￥" + PriceUtil.parsePrice(orderDetailProtocol.customsTaxAmount));
				// Only an isGlobal of exactly "0" hides the tariff row. Any other value, null
				// included, sets isGlobal to true, and that flag is later passed to
				// PayOrderActivity.
				if (orderDetailProtocol.isGlobal != null && orderDetailProtocol.isGlobal.equals("0")) {
					order_detail_tariff_rl.setVisibility(View.GONE);
				} else {
					isGlobal = true;
				}
				orderSendPrice.setText("￥" + orderDetailProtocol.expressAmount);
				orderRealPayMoney.setText("￥" + orderDetailProtocol.orderTotalAmount);
				orderCreateTime.setText("下单时间:" + orderDetailProtocol.orderCreateTime);
				// 订单的状态：01 待付款，02 待发货，03 已发货
				switch (orderDetailProtocol.orderStatus) {
					case "01":
						// The countdown starts here, and its first tick comes one second later.
						updatePaytime(orderDetailProtocol.lastPayTimes);
						orderStatus.setText("等待付款");
						rlWaitPayLayout.setVisibility(View.VISIBLE);
						rlShippedLayout.setVisibility(View.GONE);
						llOrderCompleteLayout.setVisibility(View.GONE);
						break;
					case "02":
						orderStatus.setText("待发货");
						// With splitFlag "1", the split link is shown and the wait-pay layout
						// stays visible. Its pay button, cancel button and countdown views are
						// hidden in both branches.
						if (!TextUtils.isEmpty(splitFlag) && splitFlag.equals("1")) {
							tvExcrete.setVisibility(View.VISIBLE);
							rlWaitPayLayout.setVisibility(View.VISIBLE);
						} else {
							rlWaitPayLayout.setVisibility(View.GONE);
						}
						btBottonPay.setVisibility(View.GONE);
						btCancleOrder.setVisibility(View.GONE);
						tvPayRemainTimeLabel.setVisibility(View.GONE);
						tvPayRremainTimeContent.setVisibility(View.GONE);
						rlShippedLayout.setVisibility(View.GONE);
						llOrderCompleteLayout.setVisibility(View.GONE);
						break;
					case "03":
						orderStatus.setText("已发货");
						rlWaitPayLayout.setVisibility(View.GONE);
						rlShippedLayout.setVisibility(View.VISIBLE);
						boolean isRefund = false;
						orderNumberLayout.setEnabled(true);
						// The return button shows if any item has returnFlag 0. For example, flags
						// [1, 0, 1] show it and [1, 1] hide it. If orderList is null or empty, the
						// button keeps whatever visibility it already had.
						if (orderDetailProtocol.orderList != null && orderDetailProtocol.orderList.size() > 0) {
							for (OrderDetailItemProtocol protocol : orderDetailProtocol.orderList) {
								//退货标识
								if (protocol.returnFlag == 0) {
									isRefund = true;
									break;
								}
							}
							if (isRefund) {
								btChangeRefundGood.setVisibility(View.VISIBLE);
							} else {
								btChangeRefundGood.setVisibility(View.GONE);
							}
						}
						llOrderCompleteLayout.setVisibility(View.GONE);
						break;
					// A completed order hides the status label and value and shows the completed
					// text and image instead.
					case "04":
						rlWaitPayLayout.setVisibility(View.GONE);
						rlShippedLayout.setVisibility(View.GONE);
						llOrderCompleteLayout.setVisibility(View.GONE);
						orderComplemedTextView.setVisibility(View.VISIBLE);
						findViewById(R.id.order_detail_status_label).setVisibility(View.GONE);
						findViewById(R.id.order_detail_status_content).setVisibility(View.GONE);
						orderCompletedImageView.setVisibility(View.VISIBLE);
						break;
					case "05":
						orderStatus.setVisibility(View.GONE);
						findViewById(R.id.order_detail_status_label).setVisibility(View.GONE);
						rlWaitPayLayout.setVisibility(View.GONE);
						rlShippedLayout.setVisibility(View.GONE);
						llOrderCompleteLayout.setVisibility(View.GONE);
						break;
					// Codes "06" to "11" change no visibility, so the layouts keep their
					// layout-file or earlier state. An unlisted code hides all three action
					// layouts.
					case "06":
						break;
					case "07":
						break;
					case "08":
						break;
					case "09":
						break;
					case "10":
						break;
					case "11":
						break;
					default:
						rlWaitPayLayout.setVisibility(View.GONE);
						rlShippedLayout.setVisibility(View.GONE);
						llOrderCompleteLayout.setVisibility(View.GONE);
						break;
				}
				if (orderDetailProtocol.orderList != null) {
					// Rows are appended, not replaced, so earlier rows stay if this callback runs
					// again.
					goodsList.addAll(orderDetailProtocol.orderList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Each tick takes the seconds left before lastPayTimes (milliseconds) and splits them by
	 * integer division. For example, 5430 s gives 5430 / 3600 = 1 hour, and 5430 % 3600 = 1830, /
	 * 60 = 30 minutes. Spare seconds are dropped. The task then reposts itself through the
	 * runnable field.
	 */
	private void updatePaytime(final long lastPayTimes) {
		runnable = new Runnable() {
			@Override
			public void run() {
				long currentTimes = new Date().getTime();
				long leftTimes = (lastPayTimes - currentTimes) / 1000;
				int hours = (int) (leftTimes / 3600);
				int mins = (int) (leftTimes % 3600 / 60);
				tvPayRremainTimeContent.setText(hours + "小时 " + mins + "分钟");
				handler.postDelayed(runnable, 1000);
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void ordersDetailFailure(String msg) {
		// A failure leaves the loading view in the same SUCCESS state as a success. The toast
		// shows a fixed text instead of msg, and only when msg is not null.
		mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
		if (msg != null) {
			ToastUtils.showShortToast(this, "订单详情数据获取失败,请重试");
		}
	}

	@Override
	public void cancleOrderSuccess(String content) {
		ToastUtils.showLongToast(this, content);
		finish();
	}

	@Override
	public void cancleOrderFailure(String msg) {
		ToastUtils.showLongToast(this, msg);
	}

	@Override
	public void confirmOrderSuccess(String content) {
		// The empty-string post goes to every subscriber of this tag before the screen closes.
		EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
		ToastUtils.showLongToast(this, content);
		finish();
	}

	@Override
	public void confirmOrderFailure(String msg) {
		ToastUtils.showLongToast(this, msg);
	}

	@Override
	public void loginInvalid(String message) {
		showLoginOther(message);
	}

	@Override
	public void updateApp(String message) {
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (handler != null) {
			// Removing all callbacks stops the countdown from reposting itself and touching views
			// after the activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void showLoginOther(String message) {
		super.showLoginOther(message);
	}

	/**
	 * Runs on the main thread when a string is posted with this tag, and closes the screen; the
	 * string itself is not used.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.OrdersDetailsActivity")
	private void close(String tag) {
		finish();
	}

	/**
	 * Shows the goods rows from the list it is given, which is goodsList. Row views are reused,
	 * and a Holder kept in each view's tag saves repeated lookups.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<OrderDetailItemProtocol> list;
		private LayoutInflater inflater;
		private ImageLoadingListener imageLoadingListener = new LanteLioApplication.AnimateFirstDisplayListener();

		public MyAdapter(Context context, List<OrderDetailItemProtocol> list) {
			inflater = LayoutInflater.from(context);
			this.context = context;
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
			Holder holder;
			// A row is inflated only when no recycled view is offered. Otherwise the Holder saved
			// in the tag is reused, and every field is set again below.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_order_child, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.cart_name);
				holder.describeTextView = (TextView) convertView.findViewById(R.id.size_textview);
				holder.zalnolixPriceTextView = (TextView) convertView.findViewById(R.id.cart_prise);
				holder.buyCountTextView = (TextView) convertView.findViewById(R.id.cart_num);
				holder.pictureImageView = (ImageView) convertView.findViewById(R.id.iv_pro);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			OrderDetailItemProtocol protocol = (OrderDetailItemProtocol) getItem(position);
			if (protocol != null) {
				holder.nameTextView.setText(protocol.goodsName);
				holder.describeTextView.setText(protocol.saleProperty);
				// Price and quantity are formatted through string resources, not joined directly.
				holder.zalnolixPriceTextView.setText(context.getString(R.string.money_string, protocol.goodsPrice));
				holder.buyCountTextView.setText(context.getString(R.string.warescount_string, protocol.goodsAmount));
				// The image options and listener come from LanteLioApplication. Each row loads its
				// picture through the shared ImageLoader instance.
				ImageLoader.getInstance().displayImage(protocol.goodsImg, holder.pictureImageView, LanteLioApplication.getWaresImageOptions(), imageLoadingListener);
			}
			return convertView;
		}
	}

	/**
	 * Shared by both adapters. The coupon rows fill only nameTextView and zalnolixPriceTextView.
	 */
	static class Holder {
		public TextView zalnolixPriceTextView;
		public TextView buyCountTextView;
		public TextView describeTextView;
		public TextView nameTextView;
		public ImageView pictureImageView;
	}

	/**
	 * getCount reports 10 rows whatever list holds. getView only inflates or reuses the coupon row
	 * layout and sets no text on it.
	 */
	class CouponAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater inflater;

		public CouponAdapter(Context context, List<String> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// This count does not depend on the coupon list's size.
			return 10;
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
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_orderdetails_coupon, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
				holder.zalnolixPriceTextView = (TextView) convertView.findViewById(R.id.coast_money_textview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			return convertView;
		}
	}
}
