/*
 * Runs the order-confirmation screen. It loads the default delivery address, then asks
 * ConfirmOrderNewPresenter to price the goods JSON passed in the "data" extra, and fills the
 * goods, amount, coupon and express views from the first returned order. It then submits every
 * returned order and opens PayOrderActivity. Control runs initData → getOrderData → createOrder,
 * and createOrder runs again whenever the address, express company or coupon changes, each time
 * sending the current addressId, expressCompanyId and coupon_id. When an order needs identity
 * verification, submission waits on submitCertification. Coupon choices arrive through EventBus,
 * which is registered in initView and unregistered in onDestroy.
 */
package cn.lantelio.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.ConfirmAddressActivity;
import cn.lantelio.module.mine.presenter.CertificationPresenter;
import cn.lantelio.module.mine.presenter.CertificationSuccessPresenter;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrderGoodsInfoVO;
import cn.lantelio.module.mine.presenter.protocol.OrderSubmitOrderInfoVO;
import cn.lantelio.module.mine.presenter.protocol.OrderSubmitVO;
import cn.lantelio.module.mine.presenter.view.ICertificationSuccessView;
import cn.lantelio.module.mine.presenter.view.ICertificationView;
import cn.lantelio.module.order.adapter.ConfirmExpressAdapter;
import cn.lantelio.module.order.adapter.ConfirmOrderGoodsAdapter;
import cn.lantelio.module.order.adapter.OrderConfirmLableAdapter;
import cn.lantelio.module.order.presenter.ConfirmOrderNewPresenter;
import cn.lantelio.module.order.presenter.view.IConfirmOrderViewNew;
import cn.lantelio.module.order.presenter.view.IOrderGetAddressView;
import cn.lantelio.module.order.presenter.view.ISubmitOrderView;
import cn.lantelio.module.order.protocol.CouponEvent;
import cn.lantelio.module.order.protocol.OrderLables;
import cn.lantelio.module.order.protocol.Orders;
import cn.lantelio.module.order.protocol.ShoppingTicketListProtocl;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;
import cn.lantelio.module.sign.protocol.OrderItemProtocol;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.StringUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @Description 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements ConfirmExpressAdapter.ExpressDataCallBack {
    /**
     * Request code for the address picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Goods JSON text from the caller's "data" extra. createOrder parses it into goods_info on
     * every call, and it is forwarded unchanged to the coupon screen, so it must be parseable JSON
     * or JsonParser throws.
     */
    private String data;
    @BindView(R.id.tbBKToolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.ll_order_address)
    LinearLayout orderAddressLayout;
    @BindView(R.id.tv_order_address_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_address_phone)
    TextView tvOrderPhone;
    @BindView(R.id.tv_order_address)
    TextView tvOrderAddress;
    @BindView(R.id.lv_goods)
    ScrollListView lvGoods;
    /**
     * Expandable express-company container, shown or hidden by each click on confirm_express.
     */
    @BindView(R.id.ll_confirm_express)
    LinearLayout llConfirmExpress;

    /**
     * Prompt shown in place of orderAddressLayout while no address is known.
     */
    @BindView(R.id.tv_please_selected_address)
    TextView tvPleaseSelectedAddress;

    @BindView(R.id.confirm_express)
    LinearLayout confirmExpressLayout;

    /**
     * Pricing result area, shown after a successful createOrder and hidden when an ifExpress
     * pricing call fails.
     */
    @BindView(R.id.confirm_data_layout)
    LinearLayout confirmDataLayout;

    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;

    @BindView(R.id.coupon_content)
    TextView tvCouponContent;

    @BindView(R.id.coupon_num)
    TextView tvCouponNum;
    /*不同快递列表*/
    @BindView(R.id.confirm_express_list)
    ScrollListView confirmExpressList;
    /*确认订单商品列表*/
    private ConfirmOrderGoodsAdapter confirmOrderGoodsAdapter;
    /*不同快递adapter*/
    private ConfirmExpressAdapter confirmExpressAdapter;
    /**
     * Backs lvOrderResult with orderAmountList; that list is refilled in place, so this one
     * adapter instance stays valid across repricing.
     */
    private OrderConfirmLableAdapter orderConfirmLableAdapter;

    /*订单金额*/
    @BindView(R.id.money_textview)
    TextView tvMoney;
    /*展开不同快递公司*/
    @BindView(R.id.confirm_express_arrow)
    TextView tvExpressArrow;
    @BindView(R.id.express_company)
    TextView tvExpressCompany;
    // 预估最后发货日期
    @BindView(R.id.ll_forecast)
    LinearLayout llForecast;
    @BindView(R.id.tv_forecast_date)
    TextView tvForecastDate;
    /**
     * Submits the name and ID number entered in the verification form.
     */
    private CertificationPresenter mCertificationPresenter;
    /**
     * Fetches earlier verification data to prefill the form.
     */
    private CertificationSuccessPresenter mCertificationSuccessPresenter;

    //身份证布局
    @BindView(R.id.confirm_certify_info)
    LinearLayout certifyInfoLayout;
    @BindView(R.id.dinggoure_xingming)
    EditText dinggourenxmEditText;
    @BindView(R.id.dinggoure_shenfenzheng)
    EditText dinggourensfzEditText;
    // 提交  下一步
    @BindView(R.id.bt_dinggouren_confirm)
    Button bt_dinggouren_confirm;

    /**
     * Overlay shown together with certifyInfoLayout when global_status is "1".
     */
    @BindView(R.id.background_for_cerify)
    View background_for_cerify;

    /**
     * Disabled while verification is pending and while a submission is in flight.
     */
    @BindView(R.id.submit_btn)
    Button btSubmit;

    /**
     * Hidden when exchangeFlag is set.
     */
    @BindView(R.id.ll_comfirmOrder_hideLayout)
    LinearLayout llHideLayout;

    @BindView(R.id.load_view)
    LinearLayout loadView;

    /**
     * True when the caller passed any non-empty "exchangeFlag" extra; the pricing, coupon and
     * submit requests then also carry the "integralGoodsId" extra.
     */
    private boolean exchangeFlag;

    /**
     * Supplied by getLoadView; getOrderData dereferences it, so it must be set before getOrderData
     * runs.
     */
    private LoadDataView mLoadDataView;

    /**
     * Shared by the pricing and submit requests; their callbacks dismiss it.
     */
    private BKProgressDialog progressDialog;
    //优惠券布局
    @BindView(R.id.confirm_coupon)
    LinearLayout llCoupon;
    /**
     * Index, as a string, of the ticket marked selected "1" in the last pricing response, or "-1"
     * when the coupon text reads "未使用"; passed to the coupon screen.
     */
    private String defalut_coupon_postion;
    //要传递给优惠券界面的优惠券数据
    private ArrayList<ShoppingTicketListProtocl> shoppingTickList;
    //订单总金额
    @BindView(R.id.confirm_order_money)
    LinearLayout llConfirmOrderMoney;
    //确认订单第一个列表
    @BindView(R.id.lv_order_result)
    ScrollListView lvOrderResult;
    //订单金额列表
    private ArrayList<OrderLables> orderAmountList;
    //提交小店订单所用到的总订单
    private ArrayList<Orders> sumbitList;

    //addressId用来显示地址
    private String addressId = "";

    //coupon_id用来缓存选的优惠券
    private String coupon_id = "";

    //ExpressCompanyId用来显示物流公司
    private String expressCompanyId = "";

    private String confirmExpressId = "";

    /**
     * True while the express list is collapsed; each confirm_express click flips it.
     */
    private boolean expressMark = true;

    /**
     * First order of the last pricing response; all on-screen details come from it.
     */
    private Orders order;
    private ConfirmOrderNewPresenter confirmOrderPresenter;

    /**
     * Id of the company flagged defaultSelected "1" in the last response. This value, not
     * expressCompanyId, goes into each submitted order.
     */
    private String express_callBak_id = "";
    /**
     * Copied from the last priced order; it is sent on submit only when non-empty.
     */
    private String thNormalType;

    @Override
    protected int layoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return loadView;
    }

    @Override
    protected void initView() {
        // Registration lets getCouponData receive the coupon screen's selection.
        EventBus.getDefault().register(this);
        data = getIntent().getStringExtra("data");
        // Only emptiness is checked; the extra's value is never read.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("exchangeFlag"))) {
            exchangeFlag = true;
        } else {
            exchangeFlag = false;
        }
        if (exchangeFlag) {
            llHideLayout.setVisibility(View.GONE);
        }
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());

        // Created once and reused for every request in this screen.
        progressDialog = new BKProgressDialog(this);
        progressDialog.setShowBackground(false);

        // The lists are created once. createOrder clears and refills them, and
        // orderConfirmLableAdapter keeps a reference to orderAmountList.
        sumbitList = new ArrayList<>();
        orderAmountList = new ArrayList<>();
        orderConfirmLableAdapter = new OrderConfirmLableAdapter(this, orderAmountList);
        lvOrderResult.setAdapter(orderConfirmLableAdapter);
        shoppingTickList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        getOrderData();
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        // The error view's retry reruns the whole flow from the default-address lookup.
        mLoadDataView = loadView;
        mLoadDataView.setErrorListner(view -> getOrderData());
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected void initPresenter() {
        confirmOrderPresenter = new ConfirmOrderNewPresenter();
        mCertificationPresenter = new CertificationPresenter();
        mCertificationSuccessPresenter = new CertificationSuccessPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmOrderPresenter.destroy();
        // Unregistering stops EventBus from delivering coupon events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        confirmOrderPresenter.destroy();
    }

    @OnClick({R.id.address_layout, R.id.submit_btn, R.id.confirm_express, R.id.bt_dinggouren_confirm, R.id.confirm_coupon})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Opens the address picker with addresult true and the current addressId; its reply is
            // handled in onActivityResult under REQUEST_CODE_ADDRESS.
            case R.id.address_layout: {
                Intent intent_selected = new Intent(ConfirmOrderActivity.this, ConfirmAddressActivity.class);
                Bundle bundle_selected = new Bundle();
                bundle_selected.putBoolean("addresult", true);
                bundle_selected.putString("addressId", addressId);
                intent_selected.putExtras(bundle_selected);
                startActivityForResult(intent_selected, REQUEST_CODE_ADDRESS);
            }
            break;
            // Switches the arrow icon and the list visibility together, keeping them consistent
            // with expressMark.
            case R.id.confirm_express:
                if (expressMark) {
                    tvExpressArrow.setText(getString(R.string.iconfont_top));
                    llConfirmExpress.setVisibility(View.VISIBLE);
                    expressMark = false;
                } else {
                    tvExpressArrow.setText(getString(R.string.iconfont_down));
                    llConfirmExpress.setVisibility(View.GONE);
                    expressMark = true;
                }
                break;
            case R.id.confirm_coupon:
                // With no coupon in use, the position is reset to "-1". The coupon screen is
                // opened with startActivity, so its choice comes back through getCouponData, not
                // onActivityResult.
                if (tvCouponContent.getText().toString().equals("未使用")) {
                    defalut_coupon_postion = "-1";
                }
                Intent intent_coupon = new Intent(this, SelectCouponActivity.class);
                // Forwards the same inputs createOrder sends, plus the ticket list and current
                // position.
                intent_coupon.putExtra("shoppingTicketList", shoppingTickList);
                intent_coupon.putExtra("defalut_coupon_postion", defalut_coupon_postion);
                intent_coupon.putExtra("usedShoppingTicketId", coupon_id);
                intent_coupon.putExtra("express_companyid", expressCompanyId);
                intent_coupon.putExtra("deliver_id", addressId);
                intent_coupon.putExtra("goods_info", data);

                if (exchangeFlag) {
                    intent_coupon.putExtra("integralGoodsId", getIntent().getStringExtra("integralGoodsId"));
                }
                startActivity(intent_coupon);
                break;
            case R.id.bt_dinggouren_confirm:
                // The name is trimmed before the emptiness check but the ID number is not.
                // submitCertification then applies stricter format checks to both.
                if (!TextUtils.isEmpty(dinggourenxmEditText.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(dinggourensfzEditText.getText().toString())) {
                        submitCertification();
                        return;
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.submit_btn:
                // An address is required. The dialog shown here is dismissed by submitOrder's
                // callbacks or by its empty-JSON branch.
                if (!TextUtils.isEmpty(addressId)) {
                    progressDialog.show();
                    submitOrder();
                } else {
                    ToastUtils.showShort(this, "请选择收货地址");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null result Intent counts as a chosen address.
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                if (data != null) {

                    orderAddressLayout.setVisibility(View.VISIBLE);
                    tvPleaseSelectedAddress.setVisibility(View.GONE);
                    addressId = data.getStringExtra("addressid");
                    tvOrderName.setText(data.getStringExtra("username"));
                    tvOrderName.getPaint().setFakeBoldText(true);
                    tvOrderPhone.setText(data.getStringExtra("usermobile"));
                    tvOrderPhone.getPaint().setFakeBoldText(true);
                    LogUtils.show("回调过来的地址------", data.getStringExtra("useraddress"));
                    tvOrderAddress.setText(data.getStringExtra("useraddress"));
                    // Clearing the company makes the new pricing request carry no express id, so
                    // the defaultSelected entry of the response is adopted again.
                    expressCompanyId = "";
                    createOrder(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading state, then fetches the default address. A non-null address fills the
     * header and starts pricing. A null address only prompts the user, and pricing starts after a
     * pick in onActivityResult.
     */
    private void getOrderData() {
        mLoadDataView.changeStatusView(ViewStatus.START);
        confirmOrderPresenter.getDefaultAddress(new IOrderGetAddressView() {
            @Override
            public void getDefaultAddressSuccess(DefaultAddressProtocol addressProtocol) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                if (addressProtocol != null) {

                    orderAddressLayout.setVisibility(View.VISIBLE);
                    tvPleaseSelectedAddress.setVisibility(View.GONE);
                    addressId = addressProtocol.deliverId;
                    tvOrderName.setText(addressProtocol.deliverName);
                    tvOrderName.getPaint().setFakeBoldText(true);
                    tvOrderPhone.setText(addressProtocol.deliverMobile);
                    tvOrderPhone.getPaint().setFakeBoldText(true);
                    tvOrderAddress.setText(addressProtocol.deliverAddress);
                    createOrder(true);
                } else {
                    orderAddressLayout.setVisibility(View.GONE);
                    tvPleaseSelectedAddress.setVisibility(View.VISIBLE);
                    tvPleaseSelectedAddress.getPaint().setFakeBoldText(true);
                    ToastUtils.showShort(ConfirmOrderActivity.this, "请选择收货地址");
                }
            }

            @Override
            public void getDefaultAddressFailure(String msg) {
                ToastUtils.showShort(ConfirmOrderActivity.this, msg);
                // FAILURE status exposes the retry set in getLoadView, which calls getOrderData
                // again.
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onLoginInvalid(String message) {
                // Confirming the login prompt closes this screen.
                showLoginOther(message, new OnCallback() {
                    @Override
                    public void onLoginInvalidClick() {
                        finish();
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(ConfirmOrderActivity.this, message);
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });
    }

    /**
     * Builds a request holding usedShoppingTicketId, express_companyid, deliver_id, an optional
     * integralGoodsId and goods_info, and sends it as the single map entry "data". For example,
     * coupon_id "", expressCompanyId "" and addressId "12" give
     * {"usedShoppingTicketId":"","express_companyid":"","deliver_id":"12","goods_info":…}.
     * ifExpress only matters on failure: true hides the pricing views, false leaves the previous
     * result shown.
     */
    private void createOrder(boolean ifExpress) {

        JsonObject jsonObject = new JsonObject();
        LogUtils.show("addressId----", addressId);
        jsonObject.addProperty("usedShoppingTicketId", coupon_id);
        jsonObject.addProperty("express_companyid", expressCompanyId);
        jsonObject.addProperty("deliver_id", addressId);
        if (exchangeFlag) {
            jsonObject.addProperty("integralGoodsId", getIntent().getStringExtra("integralGoodsId"));
        }
        // goods_info is embedded as parsed JSON, not as a quoted string.
        jsonObject.add("goods_info", new JsonParser().parse(data));
        LogUtils.show("小店Id", jsonObject.toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("data", jsonObject.toString());
        confirmOrderPresenter.confirmOrders(map, new IConfirmOrderViewNew() {
            @Override
            public void confirmOrderSuccess(ConfirmNewOrderResultProtocol ordersProtocol) {
                progressDialog.dismiss();
                confirmDataLayout.setVisibility(View.VISIBLE);
                llConfirmOrderMoney.setVisibility(View.VISIBLE);
                // This puts the id text in the view; the loop further down replaces it with the
                // name of any company flagged defaultSelected "1".
                if (!TextUtils.isEmpty(expressCompanyId)) {
                    tvExpressCompany.setText(expressCompanyId);
                }
                if (ordersProtocol != null) {
                    tvMoney.setText(Html.fromHtml(getString(R.string.confim_buycount_string, ordersProtocol.orders_goods_amount, ordersProtocol.orders_amount)));
                    // sumbitList keeps every returned order for submitOrder, while the views show
                    // only orders.get(0), so the response needs at least one order.
                    sumbitList.clear();
                    sumbitList.addAll(ordersProtocol.orders);
                    order = null;
                    order = ordersProtocol.orders.get(0);
                    // A new goods adapter is built each time because each response brings a new
                    // item list.
                    confirmOrderGoodsAdapter = new ConfirmOrderGoodsAdapter(ConfirmOrderActivity.this, order.order_items, order.thNormalType);
                    lvGoods.setAdapter(confirmOrderGoodsAdapter);
                    //优惠券
                    shoppingTickList.clear();
                    shoppingTickList.addAll(order.shoppingTicketList);
                    //订单金额列表
                    orderAmountList.clear();
                    orderAmountList.addAll(order.order_amount_lable_list);
                    orderConfirmLableAdapter.notifyDataSetChanged();
                    //不同快递公司
                    confirmExpressAdapter = new ConfirmExpressAdapter(ConfirmOrderActivity.this, order.expressCompanyInfo);
                    confirmExpressAdapter.setOperationCallBack(ConfirmOrderActivity.this);
                    confirmExpressList.setAdapter(confirmExpressAdapter);
                    thNormalType = order.thNormalType;
                    //地址
                    tvSendAddress.setText(order.order_deliver_address + "发货");
                    //身份证验证
                    String global_status = order.global_status;
                    // A global_status of "1" shows the verification form and overlay and disables
                    // submit. Only a successful submitCertification re-enables it.
                    if ("1".equals(global_status)) {
                        certifyInfoLayout.setVisibility(View.VISIBLE);
                        background_for_cerify.setVisibility(View.VISIBLE);
                        //提交按钮disable
                        btSubmit.setBackgroundColor(getResources().getColor(R.color.color_66));
                        btSubmit.setEnabled(false);
                    } else {
                        certifyInfoLayout.setVisibility(View.GONE);
                        background_for_cerify.setVisibility(View.GONE);
                    }
                    // A thNormalType of "1" shows the forecast last-send date, lastSendDateZh.
                    if (order.thNormalType.equals("1")) {
                        llForecast.setVisibility(View.VISIBLE);
                        tvForecastDate.setText(order.lastSendDateZh);
                    } else {
                        llForecast.setVisibility(View.GONE);
                    }
                    //优惠券显示
                    if (order.shoppingTicketList.size() == 0) {
                        tvCouponContent.setText("无可用优惠券");
                        tvCouponNum.setVisibility(View.GONE);
                    } else {
                        int totalUasble = 0;
                        // coupon_id "-1" is set by getCouponData when the user picks no coupon,
                        // and the text then reads "未使用". The selected ticket's userCouponId still
                        // replaces coupon_id below, so "-1" lasts until the next response that
                        // marks a ticket selected.
                        if (!TextUtils.isEmpty(coupon_id) && coupon_id.equals("-1")) {
                            tvCouponContent.setText("未使用");
                            for (int i = 0; i < order.shoppingTicketList.size(); i++) {
                                if (order.shoppingTicketList.get(i).selected.equals("1")) {
                                    defalut_coupon_postion = String.valueOf(i);
                                    if (!TextUtils.isEmpty(order.shoppingTicketList.get(i).userCouponId)) {
                                        coupon_id = order.shoppingTicketList.get(i).userCouponId;
                                    }
                                }
                                // Count rule: a ticket with canUseFlag "1" adds one, and an empty
                                // canUseFlag sets the count to the list size. Flags ["1","","1"]
                                // give 1, then 3, then 4.
                                if (!TextUtils.isEmpty(order.shoppingTicketList.get(i).canUseFlag) && order.shoppingTicketList.get(i).canUseFlag.equals("1")) {
                                    totalUasble++;
                                } else if (TextUtils.isEmpty(order.shoppingTicketList.get(i).canUseFlag)) {
                                    totalUasble = order.shoppingTicketList.size();
                                }
                            }
                        } else {
                            // Shows the reduceCost of the ticket marked selected "1" as "已减免 ￥"
                            // plus the amount, and stores that ticket's position and userCouponId.
                            for (int i = 0; i < order.shoppingTicketList.size(); i++) {
                                if (order.shoppingTicketList.get(i).selected.equals("1")) {
                                    tvCouponContent.setText("已减免 ￥" + order.shoppingTicketList.get(i).reduceCost);
                                    defalut_coupon_postion = String.valueOf(i);
                                    if (!TextUtils.isEmpty(order.shoppingTicketList.get(i).userCouponId)) {
                                        coupon_id = order.shoppingTicketList.get(i).userCouponId;
                                    }
                                }
                                if (!TextUtils.isEmpty(order.shoppingTicketList.get(i).canUseFlag) && order.shoppingTicketList.get(i).canUseFlag.equals("1")) {
                                    totalUasble++;
                                } else if (TextUtils.isEmpty(order.shoppingTicketList.get(i).canUseFlag)) {
                                    totalUasble = order.shoppingTicketList.size();
                                }
                            }
                        }
                        // A zero count overrides the text with "无可用优惠券", even when a ticket was
                        // marked selected.
                        if (totalUasble > 0) {
                            tvCouponNum.setVisibility(View.VISIBLE);
                            tvCouponNum.setText(totalUasble + "张可用");
                        } else {
                            tvCouponContent.setText("无可用优惠券");
                            tvCouponNum.setVisibility(View.GONE);
                        }
                    }
                    // If several companies are flagged defaultSelected "1", the last one wins; it
                    // sets the label and both id fields.
                    for (int i = 0; i < order.expressCompanyInfo.size(); i++) {
                        if (order.expressCompanyInfo.get(i).defaultSelected.equals("1")) {
                            tvExpressCompany.setText(order.expressCompanyInfo.get(i).expressCompanyName);
                            expressCompanyId = order.expressCompanyInfo.get(i).expressCompanyId;
                            express_callBak_id = order.expressCompanyInfo.get(i).expressCompanyId;
                        }

                    }
                    // The chooser is hidden and disabled when global_status is "0" or only one
                    // company exists. Otherwise only the arrow is shown, and the list keeps its
                    // current expanded state.
                    if (order.global_status.equals("0") || order.expressCompanyInfo.size() == 1) {
                        tvExpressArrow.setVisibility(View.GONE);
                        llConfirmExpress.setVisibility(View.GONE);
                        confirmExpressLayout.setEnabled(false);
                    } else {
                        confirmExpressLayout.setEnabled(true);
                        tvExpressArrow.setVisibility(View.VISIBLE);
                    }
                    //判断是否需要弹出身份证输入框
                    checkCommitCertify();
                }

            }

            @Override
            public void confirmOrderFailure(String msg) {
                progressDialog.dismiss();
                // Only ifExpress calls hide the result; a failed express change keeps the previous
                // pricing visible.
                if (ifExpress) {
                    confirmDataLayout.setVisibility(View.GONE);
                    llConfirmOrderMoney.setVisibility(View.GONE);
                }

                ToastUtils.showShort(ConfirmOrderActivity.this, msg);
            }

            @Override
            public void onLoginInvalid(String message) {

                progressDialog.dismiss();
                confirmDataLayout.setVisibility(View.GONE);
                llConfirmOrderMoney.setVisibility(View.GONE);
                showLoginOther(message, new OnCallback() {
                    @Override
                    public void onLoginInvalidClick() {
                        finish();
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                progressDialog.dismiss();
                ToastUtils.showShort(ConfirmOrderActivity.this, message);
                // Switches the load view to its no-network state, replacing the screen content.
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });

    }

    /**
     * Builds an OrderSubmitVO with source_code 2 and deliver_id. It adds one
     * OrderSubmitOrderInfoVO per entry in sumbitList, each sharing express_callBak_id, coupon_id
     * and thNormalType, with goods taken from that order's items. Nothing happens when sumbitList
     * is empty or addressId is blank.
     */
    private void submitOrder() {

        if (sumbitList.size() > 0 && !TextUtils.isEmpty(addressId)) {
            OrderSubmitVO orderSubmitVO = new OrderSubmitVO();
            orderSubmitVO.setSource_code(2);
            orderSubmitVO.setDeliver_id(addressId);
            List<OrderSubmitOrderInfoVO> orderSubmitOrderInfoVOs = new ArrayList<>();
            OrderSubmitOrderInfoVO orderSubmitOrderInfoVO = null;
            for (Orders protocol : sumbitList) {
                if (protocol != null) {
                    orderSubmitOrderInfoVO = new OrderSubmitOrderInfoVO();
                    orderSubmitOrderInfoVO.setRemark("");
                    orderSubmitOrderInfoVO.setDeliver_address(protocol.deliver_code);
                    orderSubmitOrderInfoVO.setExpress_companyid(express_callBak_id);
                    orderSubmitOrderInfoVO.setUsedShoppingTicketId(coupon_id);
                    if (!TextUtils.isEmpty( thNormalType)) {
                        orderSubmitOrderInfoVO.setthnormaltype(thNormalType);
                    }
                    if (exchangeFlag) {
                        orderSubmitOrderInfoVO.setIntegralGoodsId(getIntent().getStringExtra("integralGoodsId"));
                    }
                    List<OrderGoodsInfoVO> orderGoodsInfoVOs = new ArrayList<>();
                    for (OrderItemProtocol item : protocol.order_items) {
                        if (item != null) {
                            OrderGoodsInfoVO orderGoodsInfoVO = new OrderGoodsInfoVO();
                            orderGoodsInfoVO.setGoods_id(item.goods_id);
                            // goods_amount is turned into a string by appending it to "".
                            orderGoodsInfoVO.setAmount(item.goods_amount + "");
                            orderGoodsInfoVO.setGoods_reserve_id(item.goods_reserve_id);
                            orderGoodsInfoVO.setSendDate(item.goods_send_date);
                            orderGoodsInfoVO.setUserPrice(item.userPrice);
                            orderGoodsInfoVO.setStoreId(item.storeId);
                            orderGoodsInfoVO.setShopKeeper(item.shopKeeper);
                            orderGoodsInfoVOs.add(orderGoodsInfoVO);
                        }
                    }
                    orderSubmitOrderInfoVO.setGoods_info(orderGoodsInfoVOs);
                }
                orderSubmitOrderInfoVOs.add(orderSubmitOrderInfoVO);
            }
            orderSubmitVO.setOrders_info(orderSubmitOrderInfoVOs);
            String toJson = null;
            // A serialization exception leaves toJson null, which takes the else branch and only
            // dismisses the dialog.
            try {
                Gson gson = new Gson();
                toJson = gson.toJson(orderSubmitVO);
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(toJson)) {
                // The failure and network callbacks re-enable the button; success finishes the
                // activity instead.
                btSubmit.setEnabled(false);//防止重复提交
                LogUtils.show("提交确认的订单的json参数为:" + toJson, "");
                HashMap<String, String> map = new HashMap<>();
                map.put("data", toJson);
                confirmOrderPresenter.submitOrders(map, new ISubmitOrderView() {
                    @Override
                    public void submitOrdersSuccess(SubmitResultProtocol submitResultProtocol) {
                        progressDialog.dismiss();
                        if (submitResultProtocol != null) {
                            ArrayList<String> list = submitResultProtocol.orderIdList;
                            // A missing or empty id list returns without navigating; the dialog is
                            // already dismissed by then.
                            if(list == null || list.size() <= 0){
                                return;
                            }
                            // Joins the ids with commas and cuts the trailing one: ["A","B"]
                            // builds "A,B," and substring(0, 3) gives "A,B".
                            StringBuffer sbf = new StringBuffer();
                            for (String id : list) {
                                sbf.append(id + ",");
                            }
                            Intent intent = new Intent(ConfirmOrderActivity.this, PayOrderActivity.class);
                            intent.putExtra("orderno", sbf.substring(0, sbf.length() - 1));
                            // An isGlobal value of 1 maps to true; any other value maps to false.
                            intent.putExtra("isGlobal", submitResultProtocol.isGlobal == 1 ? true : false);
                            startActivity(intent);
                            //刷新购物车数量
                            EventBus.getDefault().post("", "cn.lantelio.shopcart.add");
                            EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                            EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                            finish();
                        }

                    }

                    @Override
                    public void submitOrdersFailure(String msg) {
                        btSubmit.setEnabled(true);
                        progressDialog.dismiss();
                        ToastUtils.showShort(ConfirmOrderActivity.this, msg);

                    }

                    @Override
                    public void onLoginInvalid(String message) {
                        progressDialog.dismiss();
                        showLoginOther(message, () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onNetworkFailure(String message) {
                        btSubmit.setEnabled(true);
                        progressDialog.dismiss();
                        ToastUtils.showShort(ConfirmOrderActivity.this, message);
                        mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);

                    }
                });
            } else {
                progressDialog.dismiss();
            }


        }

    }

    @Override
    public void expressData(String expressId, String expressCompany) {
        expressCompanyId = expressId;
        progressDialog.show();
        createOrder(false);
    }

    /**
     * Delivered on the main thread. A null event reprices with the current state. An empty coupon
     * id becomes "-1", meaning no coupon, and any other id is stored. An event whose id is null is
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.getSelectCoupon")
    public void getCouponData(CouponEvent couponEvent) {
        if (couponEvent == null) {
            createOrder(true);
        } else if (couponEvent.getCoupon_id() != null) {
            if (TextUtils.isEmpty(couponEvent.getCoupon_id())) {
                coupon_id = "-1";
            } else {

                coupon_id = couponEvent.getCoupon_id();
            }
            progressDialog.show();
            createOrder(true);
        }
    }

    /**
     * 检查是否需要提交身份证认证
     */
    private void checkCommitCertify() {
        // Prefills the form from earlier verification data. Network and lookup failures are
        // ignored, and an invalid login only shows the login prompt.
        mCertificationSuccessPresenter.checkCommitCertify(new ICertificationSuccessView() {
            @Override
            public void onLoginInvalid(String message) {
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {

            }

            @Override
            public void GetCertificationSuccess(CertificationSuccessProtocol result) {
                if (result != null) {
                    dinggourenxmEditText.setText(result.userName);
                    dinggourensfzEditText.setText(result.userCertifyNumber);
                }
            }

            @Override
            public void GetCertificationFailure(String result) {

            }
        });
    }

    public void submitCertification() {
        HashMap<String, String> map = new HashMap<>();
        String realName = dinggourenxmEditText.getText().toString();
        String certypeNumber = dinggourensfzEditText.getText().toString();
        System.out.println(certypeNumber.length());
        if (!StringUtil.isEmpty(realName) && realName.matches("^[\\u4e00-\\u9fa5]+$")) {
            if (!StringUtil.isEmpty(certypeNumber) && certypeNumber.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
                map.put("source", "2");
                map.put("realName", realName);
                map.put("certypeNumber", certypeNumber);
            } else {
                ToastUtils.showShort(this, "身份证号不正确");
                return;
            }
        } else {
            ToastUtils.showShort(this, "请填写真实姓名");
            return;
        }


        // Only onSubmitSuccess and onSubmitFailure react; the other callbacks do nothing.
        mCertificationPresenter.submitCertification(map, new ICertificationView() {
            @Override
            public void onLoginInvalid(String message) {

            }

            @Override
            public void onNetworkFailure(String message) {

            }

            @Override
            public void onSubmitImageSuccess(List<String> urls) {

            }

            @Override
            public void onSubmitImageFailure(String msg) {

            }

            // Success is the only path that re-enables the submit button disabled for
            // global_status "1". It also locks the confirm button as done.
            @Override
            public void onSubmitSuccess(String msg) {
                //如果提交身份证成功，提交按钮恢复，下一步按钮不可用
                btSubmit.setBackgroundColor(getResources().getColor(R.color.bk_green_tv));
                btSubmit.setEnabled(true);
                bt_dinggouren_confirm.setBackgroundColor(getResources().getColor(R.color.color_66));
                bt_dinggouren_confirm.setText("已确认");
                bt_dinggouren_confirm.setEnabled(false);
            }

            @Override
            public void onSubmitFailure(String msg) {
                ToastUtils.showShort(ConfirmOrderActivity.this, msg);

            }

        });
    }
}
