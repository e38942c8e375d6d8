/*
 * Runs the order confirmation screen. Startup fetches the member level; members who are not at
 * level "0" get a sign-in check, which can disable the submit button and show a popup. onResume
 * loads the default address. Each time an address is set (default or picked), createOrder sends
 * the address id and the goods JSON from the intent to the presenter. confirmOrderSuccess then
 * fills the grouped goods list, totals and the preorder and stock flags that the submit button
 * reads. Submitting builds an OrderSubmitVO, and a successful reply opens the payment screen and
 * finishes this activity.
 */
package cn.lantelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.adapter.WaresConfimAdapter;
import cn.lantelio.fragment.ShopCarFragment;
import cn.lantelio.presenter.ConfirmOrderPresenter;
import cn.lantelio.presenter.view.IConfirmOrderView;
import cn.lantelio.protocol.ConfirmOrderResultProtocol;
import cn.lantelio.protocol.ConfrimGoodsItemProtocol;
import cn.lantelio.protocol.DefaultAddressProtocol;
import cn.lantelio.protocol.MemberInfoProtocol;
import cn.lantelio.protocol.WaresItemProtocol;
import cn.lantelio.util.AppUtils;
import cn.lantelio.util.CardUtils;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.view.FullyLinearLayoutManager;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.SignPopupWindow;
import cn.lantelio.widget.LoadingProgress;
import cn.lantelio.widget.LoginInvalidDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.testin.agent.TestinAgent;
import com.zalnolix.lantelio.dto.app.OrderGoodsInfoVO;
import com.zalnolix.lantelio.dto.app.OrderSubmitOrderInfoVO;
import com.zalnolix.lantelio.dto.app.OrderSubmitVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 确认订单页面
 *
 */
public class ConfirmOrderActivity extends Activity implements IConfirmOrderView{

	/**
	 * Request code for the address picker; it is the only code onActivityResult acts on.
	 */
	private static final int REQUEST_CODE_ADDRESS = 1;
	private static final int REQUEST_CODE_SIGN = 2;//签到
	
	private ConfirmOrderPresenter mPresenter;
	private RelativeLayout payLayout;
	private TextView nameTextView;
	private TextView tv_phone_code;
	private TextView userGoodsGuidePriceTextView;
	private TextView addressTextView;
	private TextView moneyTextView;
	private Button confirmBtn;
	private RelativeLayout setAddressLayout;
	private RelativeLayout addressLayout;
	/**
	 * Parsed default address. onResume requests it again only while this is null, so once an
	 * address has loaded, returning to the screen does not refetch it.
	 */
	private DefaultAddressProtocol model;
	/**
	 * Delivery address id, set from the default address or the picker result. createOrder and
	 * submitOrder both send it, and submitOrder does nothing while it is empty.
	 */
	private String addressId;
	/**
	 * The same list object is handed to MyAdapter, so the clear, addAll and notifyDataSetChanged
	 * in confirmOrderSuccess redraw the rows without a new adapter.
	 */
	private List<ConfrimGoodsItemProtocol> goodsList = new ArrayList<ConfrimGoodsItemProtocol>();
	private ListView mListView;
	private LoadingProgress loadingProgress;
	private boolean isSubmitOrder = false;
	/**
	 * Parsed with JsonParser in createOrder and embedded under goods_info, so it must hold valid
	 * JSON text.
	 */
	private String data;//提交页面需要提交的数据
	private LoadDataView mLoadView;
	private MyAdapter myAdapter;
	/**
	 * Set true in confirmOrderSuccess when two scanned items carry different reserveType values.
	 */
	private boolean hasTypeDifferent;
	/**
	 * True when every counted item has reserveType "0"; the submit button then asks the user to
	 * confirm a preorder before submitting.
	 */
	private boolean hasPurchase;
	private AlertDialog loginInvalidDialog;
	/**
	 * Taken from the first goods group of the confirm result. The value "1" routes the submit
	 * button to the real-name dialog, and submitOrder sends the entered identity fields only in
	 * that case.
	 */
	private String orderStatus;
	private AlertDialog inputDialog;
	private String inputNum;//身份证号码
	/**
	 * Name typed into the real-name dialog, stored only after the card number passes validation.
	 */
	private String inputName;
	private SignPopupWindow popupWindow;
	private boolean isSign;
	/**
	 * Set true when any scanned item has reserveFlag "0"; checkSubmit then refuses submission.
	 */
	private boolean reserveFlag;
	/**
	 * Goods name of the out-of-stock item found most recently in the scan, used to name it in the
	 * checkSubmit toast.
	 */
	private String notEnoughGoodsName = "";
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		// The presenter must exist before initViews and getMemberLevel, because their callbacks
		// and requests go through it.
		mPresenter = new ConfirmOrderPresenter(this);
		loadingProgress = new LoadingProgress(ConfirmOrderActivity.this);
		initViews();
		createDialog();
		// 获取会员等级
		getMemberLevel();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Only asks for the default address while none has been parsed yet;
        // getDefaultAddressSuccess fills model and triggers createOrder.
        if(model == null) {
        	String userId = PreferenceUtils.getPrefString(this, "basic_st", "");
			mPresenter.getDefaultAddress(this, userId);
		}
    }
	
	/**
	 * 签到弹框
	 */
	private void signDialog(){
		// The popup is built once and its views wired once; later calls only show the existing
		// window again.
		if(popupWindow == null) {
			popupWindow = new SignPopupWindow(ConfirmOrderActivity.this, R.layout.sign_layout);
			View view = popupWindow.getView();
			
			ImageView sign = (ImageView) view.findViewById(R.id.sign_iv);
			TextView no_sign = (TextView) view.findViewById(R.id.no_sign_tv);
			
			no_sign.setVisibility(View.GONE);
			sign.setVisibility(View.VISIBLE);
			
			sign.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			
			Button sign_btn = (Button) view.findViewById(R.id.sign_btn);
			sign_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The popup is dismissed first. The sign-in screen of another app is then
					// opened by explicit component if that package is installed, or a web page is
					// opened instead. This activity finishes either way, and any exception from
					// starting an activity falls to the toast asking the user to upgrade.
					popupWindow.dismiss();
					try {
						String packagename="com.zalnolix.im";
						String activity="com.zalnolix.im.activity.SignActivity";
						if (AppUtils.isAppInstalled(ConfirmOrderActivity.this, packagename)) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.MAIN");
							ComponentName comp = new ComponentName(packagename,
									activity);
							intent.setComponent(comp);
							startActivity(intent);
						} else {
							Uri uri = Uri.parse("http://chat.example/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						ConfirmOrderActivity.this.finish();
					}catch (Exception e){
						ToastUtils.showLongToast(ConfirmOrderActivity.this,"请升级最新版本U聊!");
					}
				}
			});
		}
		// CENTER_VERTICAL combined with CENTER_HORIZONTAL centres the popup on the screen.
		popupWindow.showAtLocation(popupWindow.getView(), Gravity.CENTER_VERTICAL	| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 创建对话框
	 */
	private void createDialog(){
		View dialogView = this.getLayoutInflater().inflate(R.layout.dialog, null);
		final EditText cardEdit = (EditText) dialogView.findViewById(R.id.card_number_edit);
		final EditText nameEdit = (EditText) dialogView.findViewById(R.id.username_edit);
		// Built once in onCreate and reused on every submit click where orderStatus is "1". Both
		// fields must be non-empty and the card number must pass CardUtils.validateIDCard before
		// the values are stored. This path goes straight to submitOrder, with no checkSubmit,
		// preorder prompt or loading progress.
		inputDialog = new AlertDialog.Builder(this).setTitle("请输入实名信息").setView(dialogView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						//判断是否符合条件
						if(!TextUtils.isEmpty(cardEdit.getText().toString())&&!TextUtils.isEmpty(nameEdit.getText().toString())){
							//判断身份证号是否合法
							String idstr=cardEdit.getText().toString();

								Boolean IDcardflag= CardUtils.validateIDCard(cardEdit.getText().toString());
								if(IDcardflag){
									inputNum=cardEdit.getText().toString();
									inputName=nameEdit.getText().toString();
									submitOrder();
								}else{
									Toast.makeText(getApplicationContext(), "请输入正确的证件号!", Toast.LENGTH_LONG).show();
								}

						}else{
							Toast.makeText(getApplicationContext(), "请输入实名信息", Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton("取消", null).create();
	}
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		// The goods payload passed by the caller; createOrder sends it unchanged inside the
		// request.
		data = this.getIntent().getStringExtra("data");
		
		TextView backTextView = (TextView) findViewById(R.id.top_left_textivew);
		if (backTextView != null) {
			backTextView.setText(getString(R.string.iconfont_back));
			backTextView.setVisibility(View.VISIBLE);
			backTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title_textview);
		if (titleTextView != null ) {
			titleTextView.setText("填写订单");
		}
		
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		nameTextView = (TextView) findViewById(R.id.name_textview);
		tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
		addressTextView = (TextView) findViewById(R.id.address_textview);
		moneyTextView = (TextView) findViewById(R.id.money_textview);
		confirmBtn = (Button) findViewById(R.id.submit_btn);
		mListView = (ListView) findViewById(R.id.goods_listview);
		setAddressLayout = (RelativeLayout) findViewById(R.id.set_default_addeess_layout);
		payLayout = (RelativeLayout) findViewById(R.id.temp_linearlayout2);
		userGoodsGuidePriceTextView = (TextView)findViewById(R.id.usergoods_guideprice_textview);
		myAdapter = new MyAdapter(this, goodsList);
		mListView.setAdapter(myAdapter);
		
		confirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts an empty event on the shop car count topic before any check, so it fires
				// on every click, even one that submits nothing.
				EventBus.getDefault().post("", "cn.lantelio.shopcar.count");
				// Status "1" needs identity info, so the dialog collects it and calls submitOrder
				// itself. Other statuses pass checkSubmit, and then the preorder prompt if every
				// item is preordered.
				if(orderStatus.equals("1")) {
					inputDialog.show();
				} else {
					if(checkSubmit()){
						if(hasPurchase) {
							new AlertDialog.Builder(ConfirmOrderActivity.this)
							.setTitle(R.string.app_name)
							.setMessage("您选择的商品为预购商品，需等待全部到货后才能发货，确认订购吗?")
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loadingProgress.show(false);
									submitOrder();
								}
							})
							.setNegativeButton(android.R.string.cancel, null)
							.create().show();
						} else {
							loadingProgress.show(false);
							submitOrder();
						}
					}
				}

			}

		});
		
		// Both address areas open the same picker with addresult set, and the result comes back to
		// onActivityResult under REQUEST_CODE_ADDRESS.
		setAddressLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConfirmOrderActivity.this,AddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("addresult", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				
			}
		});
		
		addressLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConfirmOrderActivity.this,AddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("addresult", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE_ADDRESS);
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK both address areas are hidden first; exactly one becomes visible again,
		// depending on whether result data came back. Any other result code leaves the views as
		// they were.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ADDRESS:
			if (resultCode == RESULT_OK) {
				if(addressLayout != null && setAddressLayout != null) {
					addressLayout.setVisibility(View.GONE);
					setAddressLayout.setVisibility(View.GONE);
					if (data != null) {
						addressId = data.getStringExtra("addressid");
						if(nameTextView != null) {
							nameTextView.setText(data.getStringExtra("username"));
						}
						if(tv_phone_code != null) {
							tv_phone_code.setText(data.getStringExtra("usermobile"));
						}
						if(addressTextView != null) {
							addressTextView.setText(data.getStringExtra("useraddress"));
						}
						addressLayout.setVisibility(View.VISIBLE);
						// A new address can change the freight and grouping, so the order is
						// confirmed again, and confirmOrderSuccess rebuilds the list and flags.
						createOrder();
						
					} else {
						setAddressLayout.setVisibility(View.VISIBLE);
					}
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交订单前创建订单
	 */
	private void createOrder() {
		// Builds a body such as {"deliver_id":"12","goods_info":[...]}, where goods_info is the
		// parsed intent data, not a quoted string.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("deliver_id", addressId);
		jsonObject.add("goods_info",
				new JsonParser().parse(data));
		String userId = PreferenceUtils.getPrefString(this, "basic_st", "");
		mPresenter.confirmOrders(this, userId, jsonObject.toString());
	}
	
	/**
	 * 提交订单前验证是否可下单
	 */
	private boolean checkSubmit() {
		// Only the stock flag is checked. When no goods name was recorded, a generic message is
		// shown; otherwise the message names the item.
		if (reserveFlag) {
			if (TextUtils.isEmpty(notEnoughGoodsName)) {
				Toast.makeText(getApplicationContext(), "您选择的商品中，有库存不足，请重新选择!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"您选择的" + notEnoughGoodsName + "商品，库存不足，请重新选择!", Toast.LENGTH_LONG).show();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Returns silently when there are no goods groups or no address id. Only the
		// identity-required status sends the dialog's name and number; every other status sends
		// empty strings.
		if(goodsList.size() > 0){
			if(!TextUtils.isEmpty(addressId)){
				OrderSubmitVO orderSubmitVO = new OrderSubmitVO();
				// Source code 2 is sent with every submission from this screen.
				orderSubmitVO.setSource_code(2);
				orderSubmitVO.setDeliver_id(addressId);
				if(!TextUtils.isEmpty(orderStatus)&&orderStatus.equals("1")) {
					orderSubmitVO.setIdentitycardname(inputName);
					orderSubmitVO.setIdentitycardno(inputNum);
				} else {
					orderSubmitVO.setIdentitycardname("");
					orderSubmitVO.setIdentitycardno("");
				}
				List<OrderSubmitOrderInfoVO> orderSubmitOrderInfoVOs = new ArrayList<OrderSubmitOrderInfoVO>();
				OrderSubmitOrderInfoVO orderSubmitOrderInfoVO = null;
				// One order-info entry is created per goods group, carrying that group's delivery
				// address and express company, and one goods entry per item with its id, amount
				// and reserve id.
				for (ConfrimGoodsItemProtocol confrimGoodsItemProtocol : goodsList) {
					if(null != confrimGoodsItemProtocol){
						orderSubmitOrderInfoVO = new OrderSubmitOrderInfoVO();
						orderSubmitOrderInfoVO.setRemark("");
						orderSubmitOrderInfoVO.setDeliver_address(confrimGoodsItemProtocol.deliverId);
						orderSubmitOrderInfoVO.setExpress_companyid(confrimGoodsItemProtocol.companyId);
						
						List<OrderGoodsInfoVO> orderGoodsInfoVOs = new ArrayList<OrderGoodsInfoVO>();
						for (WaresItemProtocol waresItemProtocol : confrimGoodsItemProtocol.itemProtocols) {
							if(null != waresItemProtocol){
								OrderGoodsInfoVO orderGoodsInfoVO = new OrderGoodsInfoVO();
								orderGoodsInfoVO.setGoods_id(waresItemProtocol.goodsId);
								orderGoodsInfoVO.setAmount(waresItemProtocol.amount);
								orderGoodsInfoVO.setGoods_reserve_id(waresItemProtocol.goodsReserveId);
								orderGoodsInfoVOs.add(orderGoodsInfoVO);
							}
						}
						orderSubmitOrderInfoVO.setGoods_info(orderGoodsInfoVOs);
					}
					orderSubmitOrderInfoVOs.add(orderSubmitOrderInfoVO);
				}
				orderSubmitVO.setOrders_info(orderSubmitOrderInfoVOs);
				String jsonString = null;
				// If serialization throws, jsonString stays null and nothing is sent.
				try {
					jsonString = GsonUtils.GSON.toJson(orderSubmitVO);
				} catch (Exception e) {
				}
				if(!TextUtils.isEmpty(jsonString)) {
					// The button stays disabled until submitOrdersSuccess or submitOrdersFailure
					// re-enables it, which blocks a second submission while one is in flight.
					confirmBtn.setEnabled(false);
					String userId = PreferenceUtils.getPrefString(ConfirmOrderActivity.this, "basic_st", "");
					mPresenter.submitOrders(this, userId, jsonString);
				}
			}
		}
	}
	
	/**
	 * 检查U聊是否签到
	 */
	private void checkIMSignIn() {
		// Recreates the presenter if it is missing so the check can still run; the result comes
		// back through checkIMSignInSuccess or checkIMSignInFailure.
		String userId = PreferenceUtils.getPrefString(this, "basic_st", "");
		if(mPresenter == null) {
			mPresenter = new ConfirmOrderPresenter(ConfirmOrderActivity.this);
		}
		mPresenter.checkIMSignIn(this, userId);
	}
	
	/**
	 * 获取会员等级
	 */
	private void getMemberLevel() {
		String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
		// Runs only when a login ticket is stored. The loading progress shown here stays up
		// through the sign-in check, which dismisses it in its own callbacks.
		if(!TextUtils.isEmpty(tgt)){
			if(loadingProgress == null) {
				loadingProgress = new LoadingProgress(this);
			}
			loadingProgress.show(false);
			final String userId = PreferenceUtils.getPrefString(ConfirmOrderActivity.this, "basic_st", "");
			AsyncHttpUtils.loadData(this, userId, "http://api.shop.example/member/level", null, new ValidateLoginCallback() {
				@Override
				public void loginInvalid(String message) {
					if (loadingProgress != null) {
						loadingProgress.dismiss();
					}
				}

				@Override
				public void failure(String message) {
					if (loadingProgress != null) {
						loadingProgress.dismiss();
					}
				}

				@Override
				public void success(String content) {
					MemberInfoProtocol memberInfoProtocol = null;
					try {
						memberInfoProtocol = GsonUtils.GSON.fromJson(content,
								MemberInfoProtocol.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					if (memberInfoProtocol != null) {
						// vipFlag "0" ends the chain here. Any other value goes on to the sign-in
						// check, which may block the submit button.
						if (memberInfoProtocol.vipFlag.equals("0")) {
							if (loadingProgress != null) {
								loadingProgress.dismiss();
							}
						} else {
							checkIMSignIn();
						}
					} else {
						if (loadingProgress != null) {
							loadingProgress.dismiss();
						}
					}
				}
			});
		}
	}
	
	@Override
	public void confirmOrderSuccess(JsonElement jsonElement) {
		// Parse failures leave the result null, and then nothing below changes.
		loadingProgress.dismiss();
		ConfirmOrderResultProtocol model = null;
		try {
			model = GsonUtils.GSON.fromJson(jsonElement, ConfirmOrderResultProtocol.class);
		} catch (JsonSyntaxException e) {
		}
		if (model!= null) {
			// The pay area is hidden first and shown again only when the result has at least one
			// goods group.
			payLayout.setVisibility(View.GONE);
			int goodsQuantity = 0;
			if (model.list != null) {
				goodsQuantity = model.list.size();
			}
			// Sums the shopping guide amount over all groups; any positive total shows the member
			// card link and guide price text.
			double amountTotal = 0.00f;
			for(int i = 0; i < goodsQuantity; i++){
				amountTotal += model.list.get(i).shoppingGuideAmount;
			}
			if(userGoodsGuidePriceTextView !=null){
				if(amountTotal > 0){
					userGoodsGuidePriceTextView.setVisibility(View.VISIBLE);
					SpannableString spannableString = new SpannableString("无会员卡");
					spannableString.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ConfirmOrderActivity.this, BasicWebActivity.class);
							JsonObject params = new JsonObject();
							// title显示
							params.addProperty("title",
									"我的会员卡");
							intent.putExtra("params", params.toString());
							intent.putExtra("loadurl",
									"http://m.shop.example/profile/vip");
							intent.putExtra("addheader", true);
							ArrayList<String> widgetsList = new ArrayList<String>();
							widgetsList.add("navbar");
							widgetsList.add("statusbar");
							widgetsList.add("backbtn");
							widgetsList.add("title");
							intent.putStringArrayListExtra("widgets", widgetsList);
							startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(Color.BLUE);
							ds.setUnderlineText(true);
						}
					}, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					userGoodsGuidePriceTextView.setText(spannableString);
					userGoodsGuidePriceTextView.setHighlightColor(Color.TRANSPARENT);
					userGoodsGuidePriceTextView.append(", ");
					// The total is floored to two decimals before formatting, so 12.349 becomes
					// 12.34.
					userGoodsGuidePriceTextView.append(Html.fromHtml(getString(R.string.confim_guide_string, new BigDecimal(amountTotal).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue())));
					userGoodsGuidePriceTextView.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					userGoodsGuidePriceTextView.setVisibility(View.GONE);
				}
			}
			// goodsQuantity counts goods groups, not single items, and is shown with the order
			// cost from the result.
			moneyTextView.setText(Html.fromHtml(getString(R.string.confim_buycount_string, goodsQuantity, model.orderAmountCost)));
			int tempAmount = 0;//预购数量
			String tempReserveType = "";
			// The flags are reset before the scan, so re-confirming after an address change does
			// not keep values from the previous result.
			reserveFlag=false;
			hasTypeDifferent=false;
			hasPurchase=false;
			if (goodsQuantity > 0) {
				goodsList.clear();
				goodsList.addAll(model.list);
				myAdapter.notifyDataSetChanged();
				payLayout.setVisibility(View.VISIBLE);
				orderStatus = model.list.get(0).orderStatus;
				int quantity = 0;
				// quantity adds the full size of each group before its items are scanned. The
				// first item with reserveFlag "0" stops the scan of the rest of its group, so
				// those later items are counted in quantity but not in tempAmount or the type
				// comparison. Example: two items, both reserveType "0" and in stock, give
				// tempAmount 2 and quantity 2, so hasPurchase is true.
				for(ConfrimGoodsItemProtocol confrimGoodsItemProtocol : model.list){
					quantity+=confrimGoodsItemProtocol.itemProtocols.size();
					for(WaresItemProtocol waresItemProtocol : confrimGoodsItemProtocol.itemProtocols){
						if(waresItemProtocol.reserveFlag.equals("0")){
							reserveFlag=true;
							notEnoughGoodsName=waresItemProtocol.goodsName;
							break;
						}
						if(waresItemProtocol.reserveType.equals("0")){
							tempAmount++;//当商品也为预购商品时，预购数量+1
						}
						if(tempReserveType.equals("")){
							tempReserveType=waresItemProtocol.reserveType;
						}else if(!tempReserveType.equals(waresItemProtocol.reserveType)){
							hasTypeDifferent=true;
						}
					}
				}
				//当商品数量等于预购商品数量时为全部预购商品。
				hasPurchase=tempAmount==quantity;
			}
		}
	}

	@Override
	public void confirmOrderFailure(String msg) {
		// Only the error message is shown; the flags and list from any earlier result stay as they
		// were.
		loadingProgress.dismiss();
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void confirmOrderMoneySuccess(String content) {
		
	}

	@Override
	public void confirmOrderMoneyFailure(String msg) {
		
	}

	@Override
	public void getDefaultAddressSuccess(JsonElement jsonElement) {
		try {
			model = GsonUtils.GSON.fromJson(jsonElement, DefaultAddressProtocol.class);
		} catch (JsonSyntaxException e) {
		}
		if (addressLayout != null && setAddressLayout != null) {
			addressLayout.setVisibility(View.GONE);
			setAddressLayout.setVisibility(View.GONE);
			if(model != null) {
				addressId = model.deliverId;
				if (nameTextView != null) {
					nameTextView.setText(model.deliverName);
				}
				if (tv_phone_code != null) {
					tv_phone_code.setText(model.deliverMobile);
				}
				if (addressTextView != null) {
					addressTextView.setText(model.deliverAddress);
				}
				addressLayout.setVisibility(View.VISIBLE);
				// With a default address in place, the order is confirmed against it straight
				// away.
				createOrder();
			} else {
				Toast.makeText(getApplicationContext(), "请选择收货地址.", Toast.LENGTH_LONG).show();
				setAddressLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void getDefaultAddressFailure(String msg) {
		// Only a toast is shown; neither address area becomes visible on this path.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void payConfirmOrdersSuccess(String content) {
		
	}

	@Override
	public void payConfirmOrdersFailure(String msg) {
		
	}
	
	@Override
	public void submitOrdersSuccess(JsonElement jsonElement) {
		// The button is re-enabled even when the reply holds no order ids, so the user can try
		// again.
		confirmBtn.setEnabled(true);
		loadingProgress.dismiss();
		SubmitResultProtocol model = null;
		try {
			model = GsonUtils.GSON.fromJson(jsonElement, SubmitResultProtocol.class);
		} catch (JsonSyntaxException e) {
		}
		if (model != null) {
			ArrayList<String> orderIdList = model.orderIdList;
			if (orderIdList != null && orderIdList.size() > 0) {
				// Joins the order numbers with commas and strips the trailing one, so ["A1","B2"]
				// becomes "A1,B2".
				StringBuffer sbf = new StringBuffer();
				for (String orderNo : orderIdList) {
					sbf.append(orderNo + ",");
				}
				Intent intent = new Intent(this, PayOrderActivity.class);
				intent.putExtra("orderno", sbf.substring(0, sbf.length() - 1));
				intent.putExtra("isGlobal", model.isGlobal==1);
				startActivity(intent);
				// The result code tells the caller to refresh its cart. The count event is posted
				// again before this screen closes.
				this.setResult(ShopCarFragment.REFRUSHDATA);
				EventBus.getDefault().post("", "cn.lantelio.shopcar.count");
				finish();
			}
		}
	}
	
	/**
	 * Gson mapping for the submit reply. The Expose marks count only when GsonUtils.GSON is built
	 * to require them.
	 */
	private class SubmitResultProtocol {
		@Expose
		@SerializedName("order_list")
		public ArrayList<String> orderIdList; // 订单号
		@Expose
		@SerializedName("global_status")
		public int isGlobal; // 是否海外商品，1为是
		
	}
	@Override
	public void submitOrdersFailure(String msg) {
		// The button is re-enabled so the user can submit again after the error toast.
		confirmBtn.setEnabled(true);
		loadingProgress.dismiss();
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void checkIMSignInSuccess(String content) {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		CheckSignResult model = null;
		try {
			model = GsonUtils.GSON.fromJson(content, CheckSignResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (model != null) {
			if (model.need_check_in
					&& !model.check_in_status) {
				confirmBtn.setEnabled(false);
				confirmBtn.setBackgroundColor(getResources().getColor(R.color.textcolor2));
				signDialog();
			}
		}
	}
	
	/**
	 * Field names match the JSON keys directly, because no SerializedName is given.
	 */
	class CheckSignResult {
		public boolean need_check_in;
		public boolean check_in_status;
	}

	@Override
	public void checkIMSignInFailure(String msg) {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		
	}
	
	@Override
	public void loginInvalid(String message) {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		try {
			if (loginInvalidDialog == null) {
				loginInvalidDialog = new LoginInvalidDialog(ConfirmOrderActivity.this)
						.create();
			}
			if (loginInvalidDialog != null
					&& !loginInvalidDialog.isShowing() ) {
				loginInvalidDialog.setMessage(message);
				loginInvalidDialog.show();
			}
		} catch (Exception e) {
			TestinAgent.uploadException(ConfirmOrderActivity.this, "弹出失效提示异常.", e);
		}
	}
	
	/**
	 * Row view cache. defaultDutyName and defaultWireBackground capture the layout's initial text
	 * and background at inflate time, so a recycled row can be switched back after the over-50 tax
	 * branch changed them.
	 */
	private static class ParentHolder {
		RelativeLayout tariff_rl;
		TextView addressTv;
		RecyclerView waresRecyclerView;
        TextView shipChargeTv;
        TextView totalCostTv;
        TextView taxAmountTextview;
        TextView tv_subtotal_price; // 小计
        LinearLayout ll_transverse_wire;
        TextView customs_duty_name;
        CharSequence defaultDutyName;
        Drawable defaultWireBackground;
	}
	
	/**
	 * One row per goods group, each with its own nested list of items.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<ConfrimGoodsItemProtocol> goodsList;

		public MyAdapter(Context context, List<ConfrimGoodsItemProtocol> goodsList) {
			this.context = context;
			this.goodsList = goodsList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ParentHolder holder;
			if (convertView == null) {
				holder = new ParentHolder();
				convertView = inflater.inflate(R.layout.item_order_confirm, null);

				holder.tariff_rl = (RelativeLayout) convertView.findViewById(R.id.tariff_rl);
				holder.addressTv = (TextView) convertView.findViewById(R.id.address_textview);

				holder.waresRecyclerView = (RecyclerView) convertView.findViewById(R.id.listview);
				holder.waresRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
				holder.waresRecyclerView.setItemAnimator(new DefaultItemAnimator());
				holder.shipChargeTv = (TextView) convertView.findViewById(R.id.shipping_charge_textview);
				holder.totalCostTv = (TextView) convertView.findViewById(R.id.total_cost_textview);
				holder.taxAmountTextview = (TextView) convertView.findViewById(R.id.tax_amount_textview);
				holder.customs_duty_name = (TextView) convertView.findViewById(R.id.customs_duty_name);
				holder.ll_transverse_wire = (LinearLayout) convertView.findViewById(R.id.ll_transverse_wire);
				holder.tv_subtotal_price = (TextView) convertView.findViewById(R.id.tv_subtotal_price);
				holder.defaultDutyName = holder.customs_duty_name.getText();
				holder.defaultWireBackground = holder.ll_transverse_wire.getBackground();
				convertView.setTag(holder);
			} else {
				holder = (ParentHolder) convertView.getTag();
			}
			// An express amount of "-1" is shown as 0.00 freight.
			ConfrimGoodsItemProtocol model = (ConfrimGoodsItemProtocol) getItem(position);
            if(model!=null){
				holder.addressTv.setText(model.deliver+"发货");
				if (model.expressAmount.equals("-1")) {
					holder.shipChargeTv.setText(getString(R.string.confim_freight_string,"0.00"));
				} else {
					holder.shipChargeTv.setText(getString(R.string.confim_freight_string, model.expressAmount));
				}
				holder.totalCostTv.setText(getString(R.string.confim_sumprice2_string, model.shopTotalPrice));
				holder.waresRecyclerView.setAdapter(new WaresConfimAdapter(context, model.itemProtocols));
				holder.tv_subtotal_price.setText(getString(R.string.confim_sumprice2_string, model.money));
				holder.tv_subtotal_price.setTextColor(getResources().getColor(R.color.red));
				// Sums each item's non-empty customs tax. A sum at or below 50 uses the
				// transverse_new background and the default duty name; above 50 restores the
				// inflated background and shows the 50-limit label. Example: 30.5 plus 25 gives
				// 55.5, which takes the second branch and shows 55.50.
				if(model.orderStatus.equals("1")){//需要身份证信息
					holder.tariff_rl.setVisibility(View.VISIBLE);
					holder.taxAmountTextview.setVisibility(View.VISIBLE);
					ArrayList<WaresItemProtocol> itemProtocols = model.itemProtocols;
					double sumMonye = 0.00;
					for(WaresItemProtocol item :itemProtocols){
						if(!TextUtils.isEmpty(item.customsTaxAmount)){
							sumMonye += Double.parseDouble(item.customsTaxAmount);
						}
					}
					if(sumMonye<=50.00){
						holder.ll_transverse_wire.setBackgroundResource(R.drawable.transverse_new);
						holder.customs_duty_name.setText(holder.defaultDutyName);
						}else{
						holder.ll_transverse_wire.setBackgroundDrawable(holder.defaultWireBackground);
						holder.customs_duty_name.setText(context.getString(R.string.add)+"海关税(≤50免征)");
					}
						holder.taxAmountTextview.setText(context.getString(R.string.goods_price)+String.format("%.2f",sumMonye));
				}else{
					// Rows not needing identity info hide the tariff area and show a zero amount.
					holder.tariff_rl.setVisibility(View.GONE);
					holder.taxAmountTextview.setText(context.getString(R.string.goods_price) + "0.00");
				}
						
            }
			return convertView;
		}
	}

}
