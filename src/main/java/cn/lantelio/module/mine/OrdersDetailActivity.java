/*
 * Shows one order's details, loaded by the order number in the launching intent, and lets the user
 * act on that order. initData asks OrdersDetailPresenter for the order and fills the text views
 * and three list adapters. It keeps the protocol, the order id and some flags in fields, then uses
 * the order status code to choose which panels and buttons are visible. The click handlers read
 * those fields to cancel, delete, confirm receipt, pay, split, return, track or evaluate, either
 * through OrdersPresenter or by opening other screens; a successful cancel, delete or confirm
 * posts two EventBus refresh events and finishes the screen after a second. For status "01" a
 * one-second countdown runs from canPayTimes down to zero and then closes the order; onDestroy
 * stops that countdown and unregisters from EventBus.
 */
package cn.lantelio.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.OrderDetailAmountAdapter;
import cn.lantelio.module.mine.adapter.OrderDetailCouponAdapter;
import cn.lantelio.module.mine.adapter.OrderDetailItemAdapter;
import cn.lantelio.module.mine.presenter.OrdersDetailPresenter;
import cn.lantelio.module.mine.presenter.OrdersPresenter;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.protocol.PayAmountDetails;
import cn.lantelio.module.mine.presenter.view.IOrderCancel;
import cn.lantelio.module.mine.presenter.view.IOrderClose;
import cn.lantelio.module.mine.presenter.view.IOrderConfirm;
import cn.lantelio.module.mine.presenter.view.IOrderDelete;
import cn.lantelio.module.mine.presenter.view.IOrdersDetailView;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.NoScrollListView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.BKCancelOrderAlertDialog;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.CustomDilog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.umeng.socialize.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Filled in through the BaseActivity hooks. initData touches mLoadDataView, ordersDetailPresenter
 * and orderNo, so getLoadView, initPresenter and initView must have run before it, or it fails on
 * a null field.
 */
public class OrdersDetailActivity extends BaseActivity {

    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_ship_address)
    TextView tvShipAddress;
    @BindView(R.id.order_detail_time)
    TextView tvCreatedTime;
    @BindView(R.id.tv_receiver_user)
    TextView tvReceiverUser;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_receiver_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_order_number)
    TextView tvOrdersNumber;
    @BindView(R.id.last_pay_time)
    TextView tvLastPayTime;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.details_nums)
    TextView tvOrderNums;
    /**
     * Pay-time panel, made visible only by the status "01" branch, which is also the only branch
     * that starts the countdown; a successful closeOrder hides it again.
     */
    @BindView(R.id.rl_wait_pay_layout)
    RelativeLayout rlWaitPay;
    /**
     * Container whose visibility each status branch sets; in status "02" its final state follows
     * own_cancle_flag, not splitFlag.
     */
    @BindView(R.id.ll_order_complete_layout)
    LinearLayout llOrderComplete;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_pay_remain_time_content)
    TextView tvPaytime;
    @BindView(R.id.ll_time_left)
    LinearLayout llTimeLeft;
    @BindView(R.id.bt_delete_order)
    Button btDelete;
    /**
     * Cancel button shown only in the status "01" branch; it runs the same cancel flow as
     * btCancle.
     */
    @BindView(R.id.bt_cancle_order1)
    Button btCancle1;
    /**
     * Cancel button shown in the status "02" branch when own_cancle_flag is not 0, and hidden in
     * status "03".
     */
    @BindView(R.id.bt_cancle_order)
    Button btCancle;
    @BindView(R.id.tv_returned)
    TextView tv_returned;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_logistics)
    TextView tvLogistics;
    @BindView(R.id.tv_confirm_receipt)
    TextView tvConfirmReceipt;
    @BindView(R.id.order_detail_goods_listview)
    NoScrollListView lv_detail_item;
    /**
     * Coupon list that the pay_layout click shows or hides, according to isExpandable.
     */
    @BindView(R.id.coupon_coast_listview)
    NoScrollListView lvCouponList;
    @BindView(R.id.order_detail_amount_list)
    ScrollListView lvOrderAmount;
    /**
     * Row that toggles the coupon list; initData enables it only when the order has coupon
     * entries, so the toggle cannot run for an order with none.
     */
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.last_pay_layout)
    LinearLayout LastPayLayout;
    @BindView(R.id.tv_excrete)
    TextView tvExcrete;
    @BindView(R.id.iv_coupon_expand)
    ImageView ivCouponExpand;
    @BindView(R.id.ll_plan)
    LinearLayout llPlan;
    @BindView(R.id.tv_plan_date)
    TextView tvPlanDate;
    /**
     * Returned by loadDataViewLayout as the container that the load view uses for its start,
     * success, failure and no-network states.
     */
    @BindView(R.id.rlStockpileGoodsLoadView)
    LinearLayout layoutGroup;
    @BindView(R.id.tv_real_payment)
    TextView tvRealPayment;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    /**
     * Set in getLoadView; initData moves it from START to SUCCESS, FAILURE or NOTNETWORK,
     * depending on which presenter callback fires.
     */
    private LoadDataView mLoadDataView;
    private OrdersDetailPresenter ordersDetailPresenter;
    private OrdersPresenter ordersPresenter;
    /**
     * Server id of the order, taken from the loaded detail; cancel, delete, confirm, close and
     * evaluate send it, and it is null until a load succeeds.
     */
    private String orderId;
    private OrderDetailItemAdapter detailItemAdapter;
    private OrderDetailCouponAdapter couponAdapter;
    private int evaluationFlag;
    private String splitFlag;
    /**
     * Order number read from the "ordernum" intent extra; it is the key for loading the detail,
     * for PayOrderActivity and for LogisticsActivity.
     */
    private String orderNo;
    /**
     * True while the coupon list is shown; it starts false, matching a hidden list and the
     * down-arrow icon.
     */
    private boolean isExpandable;
    private ArrayList<PayAmountDetails> couponList;
    private ArrayList<OrderDetailItemProtocol> detailItemList;
    /**
     * Last loaded order, passed whole to the split and return screens; those two clicks do nothing
     * while it is null.
     */
    private OrdersDetailProtocol detailProtocol;
    /**
     * Seconds left to pay, copied from the detail; countDown counts down from this value.
     */
    private long canPayTimes;
    /**
     * Forwarded to PayOrderActivity. It is set to true when the protocol's isGlobal is not "0" and
     * is never set back to false here.
     */
    private boolean isGlobal;
    /**
     * Handle to the running countdown, kept so that onDestroy can stop it.
     */
    private Subscription countDownSubscription;

    @Override
    protected int layoutId() {
        return R.layout.activity_orders_detail;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so that the two @Subscriber methods can
        // finish this screen for as long as it exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // If the extra is missing, orderNo stays null and is still passed to the presenter in
            // initData.
            orderNo = getIntent().getStringExtra("ordernum");
        }
        bkToolbar.getBtnLeft().setOnClickListener((view) -> finish());

    }

    @Override
    protected void initPresenter() {
        ordersDetailPresenter = new OrdersDetailPresenter();
        ordersPresenter = new OrdersPresenter();
    }

    @OnClick({R.id.pay_layout})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pay_layout:
                // Each click flips the list and the arrow icon together, so isExpandable, the list
                // visibility and the icon stay in step.
                if (isExpandable) {
                    lvCouponList.setVisibility(View.GONE);
                    isExpandable = false;
                    ivCouponExpand.setImageResource(R.mipmap.ic_orderdetails_coupon_down);
                } else {
                    isExpandable = true;
                    lvCouponList.setVisibility(View.VISIBLE);
                    ivCouponExpand.setImageResource(R.mipmap.ic_orderdetails_coupon_up);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Every callback moves the view out of START, except a success that carries a null
        // protocol, which leaves it there.
        mLoadDataView.changeStatusView(ViewStatus.START);
        ordersDetailPresenter.getOrdersDetail(orderNo, new IOrdersDetailView() {
            @Override
            public void orderDetailSuccess(OrdersDetailProtocol ordersDetailProtocol) {
                // A null result changes no view and no field.
                if (ordersDetailProtocol != null) {
                    detailProtocol = ordersDetailProtocol;
                    // Fresh lists and adapters are built on each load, so a retry from the error
                    // view replaces the earlier rows instead of appending to them.
                    detailItemList = new ArrayList<>();
                    detailItemList.addAll(ordersDetailProtocol.orderList);
                    detailItemAdapter =
                            new OrderDetailItemAdapter(OrdersDetailActivity.this,
                                    detailItemList, ordersDetailProtocol.orderStatusName,ordersDetailProtocol.thNormalType);
                    lv_detail_item.setAdapter(detailItemAdapter);
                    couponList = new ArrayList<>();
                    couponList.addAll(ordersDetailProtocol.payAmountDetail);
                    couponAdapter = new OrderDetailCouponAdapter(OrdersDetailActivity.this,couponList);
                    lvCouponList.setAdapter(couponAdapter);
                    // These fields feed the click handlers, which read them at click time rather
                    // than capturing them here.
                    orderId = ordersDetailProtocol.order_id;
                    evaluationFlag = ordersDetailProtocol.evaluationFlag;
                    splitFlag = ordersDetailProtocol.splitFlag;
                    tvShipAddress.setText(ordersDetailProtocol.shipAddress + "发货");
                    tvReceiverAddress.setText("收货地址：  "
                            + ordersDetailProtocol.deliverAddress);
                    tvReceiverUser.setText("收货人：  " + ordersDetailProtocol.deliverName);
                    tvUserPhone.setText(ordersDetailProtocol.phone);
                    tvOrdersNumber.setText(ordersDetailProtocol.orderNo);
                    tvOrderNums.setText("共" + ordersDetailProtocol.order_goods_count + "件商品");
                    tvOrderStatus.setText(ordersDetailProtocol.orderStatusName);
                    // The plan-date row appears only when thNormalType is "1" and lastSendDateZh
                    // is non-empty; otherwise it is hidden, so a reload cannot leave a stale date
                    // visible.
                    if(ordersDetailProtocol.thNormalType.equals("1") && !TextUtils.isEmpty(ordersDetailProtocol.lastSendDateZh)){
                        tvPlanDate.setText(ordersDetailProtocol.lastSendDateZh);
                        llPlan.setVisibility(View.VISIBLE);
                    }else{
                        llPlan.setVisibility(View.GONE);
                    }
                    // Greys the status text when it equals the closed-order label; closeOrder
                    // applies the same text and colour after a timed close.
                    if (tvOrderStatus.getText().equals("交易关闭")) {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(OrdersDetailActivity.this, R.color.textcolor_666666));
                    }
                    tvLastPayTime.setText(ordersDetailProtocol.order_pay_time);
                    tvFreight.setText("   (含运费￥" + ordersDetailProtocol.expressAmount+")");
                    OrderDetailAmountAdapter detailAmountAdapter =
                            new OrderDetailAmountAdapter(OrdersDetailActivity.this, ordersDetailProtocol.order_amount_lable_list);

                    lvOrderAmount.setAdapter(detailAmountAdapter);
                    // Any value other than "0" marks the order as global; for example "1" sets
                    // isGlobal, and "0" leaves it unchanged.
                    if(!ordersDetailProtocol.isGlobal.equals("0")){
                        isGlobal = true;
                    }
                    tvRealPayment.setText("￥"+ordersDetailProtocol.actualPaymentAmount);
                    tvTotalAmount.setText("￥"+ordersDetailProtocol.orderTotalAmount);
                    tvCreatedTime.setText(ordersDetailProtocol.orderCreateTime);
                    // Must be read before the switch, because the status "01" branch calls
                    // countDown, which uses canPayTimes for its length and its first value.
                    canPayTimes = ordersDetailProtocol.canPayTimes;
                    // Each status code sets the visibility of its own set of views; any view a
                    // branch does not touch keeps its layout default or whatever an earlier load
                    // set.
                    switch (ordersDetailProtocol.orderStatus) {
                        case "02":
                            rlWaitPay.setVisibility(View.GONE);
                            payLayout.setVisibility(View.VISIBLE);
                            ivCouponExpand.setVisibility(View.VISIBLE);
                            LastPayLayout.setVisibility(View.VISIBLE);

                            // The split row (tvExcrete) is shown only when splitFlag is "1"; the
                            // isEmpty test comes first, so a null flag takes the else branch.
                            if(!TextUtils.isEmpty(splitFlag) && splitFlag.equals("1")){
                                llOrderComplete.setVisibility(View.VISIBLE);
                                tvExcrete.setVisibility(View.VISIBLE);
                            }else{
                                llOrderComplete.setVisibility(View.GONE);
                                tvExcrete.setVisibility(View.GONE);
                            }
                            // This check runs after the split check and overrides llOrderComplete.
                            // For example, with splitFlag "1" and own_cancle_flag 0, tvExcrete is
                            // visible but its container is hidden.
                            if (ordersDetailProtocol.own_cancle_flag == 0) {
                                llOrderComplete.setVisibility(View.GONE);
                                btCancle.setVisibility(View.GONE);
                            } else {
                                llOrderComplete.setVisibility(View.VISIBLE);
                                btCancle.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "03":
                            payLayout.setVisibility(View.VISIBLE);
                            LastPayLayout.setVisibility(View.VISIBLE);
                            ivCouponExpand.setVisibility(View.VISIBLE);
                            rlWaitPay.setVisibility(View.GONE);
                            btCancle.setVisibility(View.GONE);
                            llOrderComplete.setVisibility(View.VISIBLE);
                            tvConfirmReceipt.setVisibility(View.VISIBLE);
                            tvLogistics.setVisibility(View.VISIBLE);
                            // The return button is shown if at least one item has returnFlag 0.
                            // For example, item flags 1, 0, 1 stop the loop at the second item and
                            // show it; flags 1, 1 hide it.
                            boolean returnFlag = false;
                            // With a null or empty item list, tv_returned keeps its previous
                            // visibility.
                            if(ordersDetailProtocol.orderList != null && ordersDetailProtocol.orderList.size() > 0){
                                for (OrderDetailItemProtocol itemProtocol : ordersDetailProtocol.orderList){
                                    if(itemProtocol.returnFlag == 0){
                                        returnFlag = true;
                                        break;
                                    }
                                }
                                if(returnFlag){
                                    tv_returned.setVisibility(View.VISIBLE);
                                }else{
                                    tv_returned.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case "04":
                            payLayout.setVisibility(View.VISIBLE);
                            LastPayLayout.setVisibility(View.VISIBLE);
                            ivCouponExpand.setVisibility(View.VISIBLE);
                            rlWaitPay.setVisibility(View.GONE);
                            llOrderComplete.setVisibility(View.VISIBLE);
                            tv_returned.setVisibility(View.GONE);
                            tvLogistics.setVisibility(View.VISIBLE);
                            btDelete.setVisibility(View.VISIBLE);
                            // The evaluate entry is hidden only when evaluationFlag is exactly 2;
                            // any other value shows it.
                            if (ordersDetailProtocol.evaluationFlag != 2) {
                                tvEvaluation.setVisibility(View.VISIBLE);
                            } else {
                                tvEvaluation.setVisibility(View.GONE);
                            }
                            break;
                        // Shows the last-pay row but hides the action container and the pay panel;
                        // the coupon row keeps its earlier state.
                        case "06":
                            LastPayLayout.setVisibility(View.VISIBLE);
                            llOrderComplete.setVisibility(View.GONE);
                            rlWaitPay.setVisibility(View.GONE);

                            break;
                        // The only branch that hides payLayout while showing the delete button.
                        case "05":
                            LastPayLayout.setVisibility(View.GONE);
                            rlWaitPay.setVisibility(View.GONE);
                            llOrderComplete.setVisibility(View.VISIBLE);
                            btDelete.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.GONE);
                            ivCouponExpand.setVisibility(View.VISIBLE);
                            break;
                        // Shows the last-pay row, the action container and the delete button.
                        case "07":
                            LastPayLayout.setVisibility(View.VISIBLE);
                            llOrderComplete.setVisibility(View.VISIBLE);
                            btDelete.setVisibility(View.VISIBLE);
                            rlWaitPay.setVisibility(View.GONE);
                            break;
                        // Statuses "08", "09" and "11" only hide the pay panel, and status "10"
                        // changes nothing at all.
                        case "09":
                            rlWaitPay.setVisibility(View.GONE);

                            break;
                        case "11":
                            rlWaitPay.setVisibility(View.GONE);

                            break;
                        case "08":
                            rlWaitPay.setVisibility(View.GONE);

                            break;
                        case "10":
                            break;
                        case "01":
                            // The countdown starts before the views are shown; it ticks on the
                            // main thread, so the first text update reaches tvPaytime only after
                            // this callback returns.
                            countDown();
                            rlWaitPay.setVisibility(View.VISIBLE);
                            llOrderComplete.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            ivCouponExpand.setVisibility(View.GONE);
                            LastPayLayout.setVisibility(View.GONE);
                            btCancle1.setVisibility(View.VISIBLE);

                            break;
                        // Any unlisted status hides every panel this switch controls.
                        default:
                            rlWaitPay.setVisibility(View.GONE);
                            llOrderComplete.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            LastPayLayout.setVisibility(View.GONE);
                            ivCouponExpand.setVisibility(View.GONE);
                            break;
                    }

                    //优惠
                    if (couponList.size() > 0) {
                        ivCouponExpand.setVisibility(View.VISIBLE);
                        payLayout.setEnabled(true);
                    } else {
                        ivCouponExpand.setVisibility(View.GONE);
                        payLayout.setEnabled(false);
                    }

                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                }
            }

            @Override
            public void ordersDetailFailure(String msg) {
                // The failure view's retry listener (set in getLoadView) calls initData again.
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(OrdersDetailActivity.this, msg);
            }

            @Override
            public void onLoginInvalid(String message) {
                // Clears the loading state before showing the login-expired dialog; clicking the
                // dialog finishes this screen.
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(message, new OnCallback() {
                    @Override
                    public void onLoginInvalidClick() {
                        finish();
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                // The no-network state uses the same retry listener as the failure state.
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(OrdersDetailActivity.this, message);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        // Kept for initData. The error listener reloads the whole detail, rebuilding the lists,
        // adapters and visibilities.
        this.mLoadDataView = mLoadView;
        mLoadDataView.setErrorListner((view) -> {
            initData();
        });
    }

    @OnClick({R.id.tv_excrete,R.id.bt_cancle_order1,R.id.tv_pay_money, R.id.bt_delete_order, R.id.tv_returned,
            R.id.tv_logistics, R.id.tv_evaluation, R.id.tv_confirm_receipt, R.id.bt_cancle_order})
    public void detailOnClick(View view) {
        // Shared handler for the action views. Each one acts on the order loaded last, through the
        // fields filled in by initData.
        switch (view.getId()) {
            case R.id.tv_excrete:
                // Sends the whole loaded detail to the split screen under the "data" extra; before
                // the first load this click does nothing.
                if(detailProtocol != null){
                    Intent intent = new Intent(OrdersDetailActivity.this,SplitOrderActivity.class);
                    intent.putExtra("data",detailProtocol);
                    startActivity(intent);
                }
                break;
            case R.id.bt_cancle_order1:
                // The positive callback receives the reason typed in the dialog; orderId is read
                // when the user confirms, not when the dialog opens.
                BKCancelOrderAlertDialog dialog = new BKCancelOrderAlertDialog(this);
                dialog.setPositiveCallback((edtValue) -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", orderId);
                    params.put("cancel_reason", edtValue);
                    ordersPresenter.cancelOrders(params, new IOrderCancel() {
                        @Override
                        public void onNetworkFailure(String message) {
                            ToastUtils.showShort(OrdersDetailActivity.this, message);
                        }

                        @Override
                        public void cancelOrderSuccess(String content) {
                            new BKStateDialog(OrdersDetailActivity.this, StateView.State.SUCCESS)
                                    .setMessage(getString(R.string.cancel_success)).show();
                            // Posts an empty event under the order-list tag and "REFRUSH" under
                            // the user-info tag, so that subscribers of those tags refresh before
                            // this screen closes.
                            EventBus.getDefault().post("",
                                    "cn.lantelio.refrush.ordersfragment");
                            EventBus.getDefault().post("REFRUSH",
                                    "cn.lantelio.change.userinfo");
                            // Finishes 1000 ms later through btCancle's message queue, which
                            // leaves the success dialog on screen for that second.
                            btCancle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OrdersDetailActivity.this.finish();
                                }
                            },1000);

                        }

                        @Override
                        public void cancelOrderFailure(String msg) {
                            ToastUtils.showShort(OrdersDetailActivity.this, msg);
                        }
                    });
                });
                dialog.create().show();

                break;
            case R.id.tv_pay_money:
                // Sends the order number and the global flag to the payment screen; this screen
                // stays open underneath.
                startActivity(new Intent(OrdersDetailActivity.this, PayOrderActivity.class).putExtra("orderno", orderNo).putExtra("isGlobal",isGlobal));
                break;
            case R.id.bt_delete_order:
                // The map is built before the dialog and captured by its listener, so it holds the
                // orderId read at the time of the click.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", orderId);
                CustomDilog.ordersDialog(this, "确认删除订单吗?", "删除之后可以从电脑端订单回收站恢复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface bkDialog, int which) {
                        ordersPresenter.deleteOrders(map, new IOrderDelete() {
                            @Override
                            public void onNetworkFailure(String message) {
                                // Every outcome dismisses the confirm dialog; on success this
                                // happens after the events are posted and before the delayed
                                // finish.
                                bkDialog.dismiss();
                                ToastUtils.showShort(OrdersDetailActivity.this, message);
                            }

                            @Override
                            public void deleteOrderSuccess(String content) {
                                new BKStateDialog(OrdersDetailActivity.this, StateView.State.SUCCESS)
                                        .setMessage("删除成功").show();
                                EventBus.getDefault().post("",
                                        "cn.lantelio.refrush.ordersfragment");
                                EventBus.getDefault().post("REFRUSH",
                                        "cn.lantelio.change.userinfo");
                                bkDialog.dismiss();
                                btDelete.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OrdersDetailActivity.this.finish();
                                    }
                                },1000);
                            }

                            @Override
                            public void deleteOrderFailure(String msg) {
                                bkDialog.dismiss();
                                ToastUtils.showShort(OrdersDetailActivity.this, msg);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_returned:
                if(detailProtocol != null){
                    Intent intent1 = new Intent(OrdersDetailActivity.this, ReturnedOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the detail as a Serializable extra with mark "1", and starts the
                    // return screen for a result under request code 1.
                    bundle.putSerializable("protocol", detailProtocol);
                    bundle.putString("mark", "1");
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 1);
                }
                break;
            case R.id.tv_logistics:
                startActivity(new Intent(OrdersDetailActivity.this, LogisticsActivity.class).putExtra("orderno", orderNo));
                break;
            case R.id.tv_evaluation:
                // When the order has exactly one item, an EvaluateProtocol is built from that item
                // and its evaluation screen opens directly; zero or several items open the
                // evaluation list, keyed by orderId.
                if (detailItemList.size() == 1) {
                    EvaluateProtocol evaluateProtocol = new EvaluateProtocol();
                    evaluateProtocol.goodsId = detailItemList.get(0).goods_id;
                    evaluateProtocol.goodsName = detailItemList.get(0).goodsName;
                    evaluateProtocol.goodsImg = detailItemList.get(0).goodsImg;
                    evaluateProtocol.orderId = orderId;
                    evaluateProtocol.orderItemId = detailItemList.get(0).orderItemId;
                    Intent intent = new Intent(OrdersDetailActivity.this, OrderEvaluateDetailActivity.class);
                    intent.putExtra("evaluateProtocol", evaluateProtocol);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(OrdersDetailActivity.this, EvaluateListActivity.class).putExtra("orderId", orderId));
                }
                break;
            case R.id.tv_confirm_receipt:
                HashMap<String, String> params = new HashMap<>();
                // Confirm sends the id under "order_id", while cancel, delete and close send it
                // under "id".
                params.put("order_id", orderId);
                CustomDilog.ordersDialog(this, "提示", "确认收货吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ordersPresenter.confirmOrders(params, new IOrderConfirm() {
                            @Override
                            public void onNetworkFailure(String message) {
                                // Network and server failures dismiss the confirm dialog and show
                                // the message; the success path does not dismiss it before
                                // finishing.
                                dialogInterface.dismiss();
                                ToastUtils.showShort(OrdersDetailActivity.this, message);
                            }

                            @Override
                            public void confirmOrderSuccess(String content) {
                                new BKStateDialog(OrdersDetailActivity.this, StateView.State.SUCCESS)
                                        .setMessage("确认收货").show();
                                EventBus.getDefault().post("",
                                        "cn.lantelio.refrush.ordersfragment");
                                EventBus.getDefault().post("REFRUSH",
                                        "cn.lantelio.change.userinfo");
                                // Finishes one second after success, as cancel and delete do,
                                // after posting the same two refresh events.
                                tvConfirmReceipt.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OrdersDetailActivity.this.finish();
                                    }
                                },1000);

                            }

                            @Override
                            public void confirmOrderFailure(String msg) {
                                dialogInterface.dismiss();
                                ToastUtils.showShort(OrdersDetailActivity.this, msg);
                            }
                        });
                    }
                });

                break;
            case R.id.bt_cancle_order:
                // Cancel from the status "02" button; it repeats the bt_cancle_order1 flow with
                // its own dialog and parameter map.
                BKCancelOrderAlertDialog dialog1 = new BKCancelOrderAlertDialog(this);
                dialog1.setPositiveCallback((edtValue) -> {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("id", orderId);
                    params1.put("cancel_reason", edtValue);
                    ordersPresenter.cancelOrders(params1, new IOrderCancel() {
                        @Override
                        public void onNetworkFailure(String message) {
                            ToastUtils.showShort(OrdersDetailActivity.this, message);
                        }

                        @Override
                        public void cancelOrderSuccess(String content) {
                            new BKStateDialog(OrdersDetailActivity.this, StateView.State.SUCCESS)
                                    .setMessage(getString(R.string.cancel_success)).show();
                            EventBus.getDefault().post("",
                                    "cn.lantelio.refrush.ordersfragment");
                            EventBus.getDefault().post("REFRUSH",
                                    "cn.lantelio.change.userinfo");
                            btCancle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OrdersDetailActivity.this.finish();
                                }
                            },1000);
                        }

                        @Override
                        public void cancelOrderFailure(String msg) {
                            ToastUtils.showShort(OrdersDetailActivity.this, msg);
                        }
                    });
                });
                dialog1.create().show();
                break;
        }
    }
    /**
     * Called when the countdown finishes. It asks the server to close the order, then updates the
     * status on this screen in place instead of finishing it.
     */
    private void closeOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        // The parameters are built before this check; a null presenter returns without any request
        // or message.
        if (ordersDetailPresenter == null) return;
        ordersDetailPresenter.closeOrders(params, new IOrderClose() {
            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(OrdersDetailActivity.this, message);
            }

            @Override
            public void closeOrderSuccess(String content) {
                // Hides the pay panel and shows the closed label in grey, the same style initData
                // gives a closed order on reload.
                rlWaitPay.setVisibility(View.GONE);
                tvOrderStatus.setText("交易关闭");
                tvOrderStatus.setTextColor(ContextCompat.getColor(OrdersDetailActivity.this, R.color.textcolor_666666));
                // The same two refresh events as the other actions, so the order list and the user
                // info pick up the closed order.
                EventBus.getDefault().post("",
                        "cn.lantelio.refrush.ordersfragment");
                EventBus.getDefault().post("REFRUSH",
                        "cn.lantelio.change.userinfo");
            }

            @Override
            public void closeOrderFailure(String msg) {
                ToastUtils.showShort(OrdersDetailActivity.this, msg);
            }
        });
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // Supplies the container for the load-state views that BaseActivity receives.
        return layoutGroup;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes this screen whenever an event is posted with this tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.OrdersDetailsActivity")
    private void close(String tag) {
        finish();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        // The isFinishing check skips finish() when the screen is already closing.
        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the interval, so no later tick updates a destroyed view and
        // onCompleted never runs closeOrder after the screen is gone.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        // Both presenters are released here, after initPresenter created them.
        ordersPresenter.destroy();
        ordersDetailPresenter.destroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private void countDown() {
        // The interval emits 0, 1, 2 … every second starting at once, and take keeps canPayTimes +
        // 1 values, which the map turns into canPayTimes down to 0. For example, with canPayTimes
        // 3 the view shows 3, 2, 1 and 0 seconds, then onCompleted fires about three seconds after
        // the start. With canPayTimes 0 a single 0 is emitted and the order closes at once.
        countDownSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take((int) (canPayTimes + 1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Remaining seconds are the start value minus the tick index; tick 0 gives
                        // the full canPayTimes.
                        return canPayTimes - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after the final value 0 has been shown, and is skipped if
                        // onDestroy unsubscribes first.
                        closeOrder();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An error only logs the stack trace; the order is not closed and the text
                        // stops updating.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Splits the remaining seconds into hours, minutes and seconds without
                        // padding. For example, 3661 gives 1, 1 and 1, and 90 gives 0, 1 and 30.
                        int h = (int) (aLong / 3600);
                        int m = (int) (aLong % 3600 / 60);
                        int s = (int) (aLong % 60);
                        tvPaytime.setText(h + "小时" + m + "分" + String.valueOf(s) + "秒");
                    }
                });
    }
}
