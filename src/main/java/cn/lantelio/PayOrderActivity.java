/*
 * Runs a checkout screen that pays an order's total, which shopping coupons can reduce, from an
 * in-app account balance or through the Alipay SDK. When launched with flag 1 it pays postage for
 * order items instead. Loading is a chain of PaymentPresenter requests, each started from the
 * previous IPaymentView success callback: order total, order limits, specific coupons, all unused
 * coupons, then account balances. Any failure puts the LoadDataView into its error state, and its
 * retry restarts the chain. Coupon choices come back through onActivityResult and update
 * callbackMoney, couponCode, neesPayShipMoney and noPayType, which the balance checks and the pay
 * button then read. The pay button chooses a presenter call from those fields, and the result
 * callbacks switch between the pay, success and failure layouts.
 */
package cn.lantelio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.presenter.PaymentPresenter;
import cn.lantelio.presenter.view.IPaymentView;
import cn.lantelio.protocol.AllUnusedCoupon;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.protocol.SpecificCouponProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PayResult;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.LoadingProgress;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 支付订单页面
 */

public class PayOrderActivity extends BaseActivity implements IPaymentView {

    private TextView tvOrderSumMoneyContent, tvTopLeft, tvTopTitle;
    private Button payBtn, orderSuccessBtn, payAgainBtn, goHomeBtn, orderFaiulreBtn;
    private LinearLayout payLayout, paySuccessLayout, payFailureLayout, alipayLayout, couponLayout;

    private LoadingProgress progress;

    /**
     * orderNo comes from the "orderno" extra and is sent with every order request; resultST is
     * re-read from preferences before each presenter call.
     */
    private String orderNo, title, resultST;
    /**
     * Postage amount from the "amount" extra; it is the sum a balance must cover only while
     * payStyleFlag is 1.
     */
    private double amount;
    private PaymentPresenter mPresenter;
    /**
     * Read from the "flag" extra with -1 as default; 1 selects the postage flow, and choosing
     * coupons sets it to 0.
     */
    private int payStyleFlag = -1;
    /**
     * Balances filled by initMoneyLayout: money for non-members, caifu and shengoujin for full
     * members; they stay 0 until balances load.
     */
    private double money, caifu, shengoujin;
    /**
     * Order total from the server, used with callbackMoney and shipMoney to work out the amount
     * still due.
     */
    private double orderAmount;
    private TextView caifuIconTextView, caifuTextView;
    private LinearLayout nomalMemberLayout;
    private TextView accountMoneyTextView, accountMoneyIconTextView;
    private LinearLayout accountMoneyLayout, vipMemberLayout, shengouLayout, caifuLayout;
    private TextView shengouIconTextView, shengouTextView, couponTextView, remainderTextView;
    /**
     * True when the selected account's balance covers the amount due; checkPayInfo refuses to pay
     * while it is false.
     */
    private boolean flag;
    /**
     * Empty when no account is selected, otherwise "001" or "002"; it is sent as the account type
     * when paying.
     */
    private String checkAccountType = "";
    /**
     * From the "isGlobal" extra; together with orderLimitInfo it decides between the Alipay,
     * coupon and balance-only paths.
     */
    private boolean isGlobal;
    /**
     * Null until getOrderLimitInfoSuccess parses it; updatePayTypeUI does nothing while it is
     * null.
     */
    private OrderLimitInfo orderLimitInfo;
    private LoadDataView mLoadView;
    /**
     * Cleared only after a successful order payment, after which onKeyDown swallows the back key.
     */
    private boolean isCanback = true;
    private LinearLayout allTypeCouponLayout, specificCouponLayout, couponCoastLayout;
    private TextView allTypeCouponCountTv, specificCouponCountTv, allTypeCouponCoastTv, specificCouponCoastTv;
    private TextView couponCoastTotalTv, needPayMoneyTv;
    /**
     * Both coupon lists stay null until loaded, and the coupon rows ignore taps until then, so the
     * coupon screen never opens without its data.
     */
    private SpecificCouponProtocol specificCouponProtocol;
    private AllUnusedCoupon allUnusedCoupon;
    /**
     * Set just before the coupon screen is launched and read in onActivityResult to decide which
     * row shows the returned subtotal.
     */
    private int chooseCouponType;// 1:全品类，2：特定
    /**
     * Compared with what is left after coupons to decide whether only the shipping amount is still
     * due.
     */
    private double shipMoney;//运费
    /**
     * True when the amount still due is shipMoney rather than orderAmount minus callbackMoney; the
     * balance checks then compare against shipMoney.
     */
    private boolean neesPayShipMoney;
    /**
     * When true, payOrder sends "002" as the account type without asking the user to pick an
     * account.
     */
    private boolean noPayType;//不需要选择支付方式
    /**
     * From the "orderItemId" extra and used only by payPostage.
     */
    private String orderItemIds;
    /**
     * Request code for the coupon screen; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_COUPON_CODE = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);
        // The load wrapper must be built before initView, because initView calls
        // mLoadView.changeStatusView and starts the first request.
        initViewGroup(R.id.content_layout);
        initView();
        // Retry restarts the full chain from the order total while payStyleFlag is still -1;
        // otherwise only the balances are fetched again.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.changeStatusView(ViewStatus.START);
                if (payStyleFlag == -1) {
                    getOrderMoney();
                } else {
                    getPaymentInfo();
                }
            }
        });
    }

    /**
     * Message code that alipayOrder's worker thread uses to hand the SDK result string to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Every coupon selection returned so far, as outer string keys mapping to maps of coupons by
     * int key; putAll merges each result, so a key that comes back again replaces its earlier
     * inner map.
     */
    private HashMap<String, HashMap<Integer, CouponProtocol>> callbackMap = new HashMap<>();
    /**
     * Sum of the amount of every coupon in callbackMap, recomputed from scratch after each coupon
     * result.
     */
    private double callbackMoney;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the coupon screen is handled; a cancelled screen leaves the earlier
        // selection and totals unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COUPON_CODE) {
            // The coupon screen returns its selection as a serialized map with the same nesting as
            // callbackMap.
            HashMap<String, HashMap<Integer, CouponProtocol>> cmap = (HashMap<String, HashMap<Integer, CouponProtocol>>) data.getSerializableExtra("data");
            // 返回总金额
            double couponTypeMoney = 0.00;
            // Sums only the newly returned selection to fill the subtotal row of the chosen coupon
            // type; for example coupons of 10 and 5 show 15.
            Set<Map.Entry<String, HashMap<Integer, CouponProtocol>>> cmapSet = cmap.entrySet();
            Iterator<Map.Entry<String, HashMap<Integer, CouponProtocol>>> cmapSetIter = cmapSet.iterator();
            while (cmapSetIter.hasNext()) {
                Map.Entry<String, HashMap<Integer, CouponProtocol>> entry = cmapSetIter.next();
                HashMap<Integer, CouponProtocol> map = entry.getValue();
                Set<Map.Entry<Integer, CouponProtocol>> mapset = map.entrySet();
                Iterator<Map.Entry<Integer, CouponProtocol>> mapiter = mapset.iterator();
                while (mapiter.hasNext()) {
                    Map.Entry<Integer, CouponProtocol> mapentry = mapiter.next();
                    CouponProtocol couponProtocol = mapentry.getValue();
                    couponTypeMoney = couponTypeMoney + couponProtocol.amount;
                }
            }
            if(chooseCouponType == 1){
                allTypeCouponCoastTv.setText(
                        String.format(getString(R.string.payorder_coupon_money), PriceUtil.parsePrice(couponTypeMoney)));
            }else if(chooseCouponType == 2){
                specificCouponCoastTv.setText(
                        String.format(getString(R.string.payorder_coupon_money), PriceUtil.parsePrice(couponTypeMoney)));
            }
            // Merging before recomputing lets selections from both coupon types add up in the
            // totals below.
            callbackMap.putAll(cmap);
            // 计算所有的选择列表
            if (callbackMap.size() > 0) {
                couponCoastLayout.setVisibility(View.VISIBLE);
                // Leaving the postage flow means that a later retry reloads only the balances and
                // that the pay button takes a coupon path.
                payStyleFlag = 0;
                callbackMoney = 0;
                // Cleared so that codes from earlier results are not appended twice; the rebuild
                // below lists every code in callbackMap.
                couponCode.setLength(0);
                Set<Map.Entry<String, HashMap<Integer, CouponProtocol>>> set = callbackMap.entrySet();
                Iterator<Map.Entry<String, HashMap<Integer, CouponProtocol>>> iter = set.iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, HashMap<Integer, CouponProtocol>> entry = iter.next();
                    HashMap<Integer, CouponProtocol> map = entry.getValue();
                    Set<Map.Entry<Integer, CouponProtocol>> mapset = map.entrySet();
                    Iterator<Map.Entry<Integer, CouponProtocol>> mapiter = mapset.iterator();
                    while (mapiter.hasNext()) {
                        Map.Entry<Integer, CouponProtocol> mapentry = mapiter.next();
                        CouponProtocol couponProtocol = mapentry.getValue();
                        callbackMoney = callbackMoney + couponProtocol.amount;
                        // Each code is followed by a comma, and payOrder drops the last one.
                        couponCode.append(couponProtocol.code).append(",");
                    }
                }
                couponCoastTotalTv.setText("");
                couponCoastTotalTv.setText(Html.fromHtml(String.format(
                        getString(R.string.payorder_coupon_money_new),
                        PriceUtil.parsePrice(callbackMoney)))
                );

                needPayMoneyTv.setText("");

                // Three cases: orderAmount 100, coupons 30, shipping 10 leaves 70 due; orderAmount
                // 100, coupons 95, shipping 10 leaves 5, which is less than the shipping, so 10 is
                // due; coupons of 100 or more leave only shipping due, or nothing if shipMoney is
                // 0.
                if (orderAmount > callbackMoney) {
                    // Here what is left after coupons is smaller than the shipping amount, so the
                    // shipping amount is shown and charged instead.
                    if((orderAmount - callbackMoney) < shipMoney){//还要支付运费
                        neesPayShipMoney = true;
                        String remainderStr = String.format(getString(R.string.payorder_remainder_money_hint_string_new),
                                PriceUtil.parsePrice(shipMoney));
                        needPayMoneyTv.setText(Html.fromHtml(remainderStr));
                        noPayType = false;
                    }else{
                        neesPayShipMoney = false;
                        double remainderMoney = orderAmount - callbackMoney;
                        String remainderStr = String.format(getString(R.string.payorder_remainder_money_hint_string_new),
                                PriceUtil.parsePrice(remainderMoney));
                        needPayMoneyTv.setText(Html.fromHtml(remainderStr));
                        noPayType = false;
                    }
                } else {//不需要支付金额
                    // Coupons cover the whole order, so only a nonzero shipping amount can still
                    // be due.
                    if(shipMoney > 0){//还要支付运费
                        neesPayShipMoney = true;
                        String remainderStr = String.format(getString(R.string.payorder_remainder_money_hint_string_new),
                                PriceUtil.parsePrice(shipMoney));
                        needPayMoneyTv.setText(Html.fromHtml(remainderStr));
                        noPayType = false;
                    }else{
                        neesPayShipMoney = false;
                        // Nothing is due, so the pay button can submit without an account
                        // selection or balance check.
                        noPayType = true;
                    }
                }
                // An account chosen before the coupons changed the amount due must be checked
                // again against the new amount.
                updateBalanceFlag();
            }
        }
    }

    /**
     * Recomputes whether the selected account's balance covers the amount now due.
     */
    private void updateBalanceFlag() {
        // With no account selected, flag is left as is; checkPayInfo stops payment on the empty
        // account type anyway.
        if (TextUtils.isEmpty(checkAccountType)) {
            return;
        }
        double balance;
        // "001" always means caifu; "002" is shared by the shengou row and the account row, so the
        // checked shengou icon tells them apart and money is used otherwise.
        if ("001".equals(checkAccountType)) {
            balance = caifu;
        } else if (shengouIconTextView.getText().equals(getString(R.string.iconfontnew_round_check_fill))) {
            balance = shengoujin;
        } else {
            balance = money;
        }
        // For example, caifu 40, orderAmount 100 and coupons 70 give 30 due, so flag becomes true.
        double due = neesPayShipMoney ? shipMoney : orderAmount - callbackMoney;
        flag = balance >= due;
    }

    /**
     * Comma-joined coupon codes rebuilt by onActivityResult; empty when no coupon is chosen.
     */
    private StringBuffer couponCode = new StringBuffer();
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; this brings the SDK result from alipayOrder's worker thread back to that
     * thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the status from the wrapped result string is inspected here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        payOrdersSuccess("");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // This status only shows a toast and leaves the pay form on screen;
                        // neither result layout is shown.
                        Toast.makeText(PayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status, including an empty one, is treated as a failed payment
                        // and shows the failure layout.
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        payOrdersFailure("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initView() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderno");
        // -1 means no flag extra was passed, which selects the order flow; 1 selects postage.
        payStyleFlag = intent.getIntExtra("flag", -1);
        title = intent.getStringExtra("title");
        amount = intent.getDoubleExtra("amount", 0.00);
        orderItemIds = intent.getStringExtra("orderItemId");
        isGlobal = intent.getBooleanExtra("isGlobal", false);
        tvTopLeft = (TextView) findViewById(R.id.top_left_textivew);
        tvTopTitle = (TextView) findViewById(R.id.top_title_textview);
        tvTopLeft.setText(R.string.iconfont_back);
        tvTopLeft.setVisibility(View.VISIBLE);
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any non-empty title extra switches the header to the postage text; the title's own text
        // is not displayed.
        if (TextUtils.isEmpty(title)) {
            tvTopTitle.setText("支付订单");
        } else {
            tvTopTitle.setText("支付邮费");
        }
        if (payStyleFlag == 1) {
            ((TextView) findViewById(R.id.order_type_hint_textview)).setText("邮费金额");
        } else {
            ((TextView) findViewById(R.id.order_type_hint_textview)).setText("订单金额");
        }
        tvOrderSumMoneyContent = (TextView) findViewById(R.id.tv_order_sum_money_content);
        payLayout = (LinearLayout) findViewById(R.id.rl_pay_order);
        paySuccessLayout = (LinearLayout) findViewById(R.id.pay_success_layout);
        payFailureLayout = (LinearLayout) findViewById(R.id.pay_faliure_layout);
        payBtn = (Button) findViewById(R.id.bt_pay_order);
        orderSuccessBtn = (Button) findViewById(R.id.bt_payment_order_list);
        goHomeBtn = (Button) findViewById(R.id.go_home_btn);
        orderFaiulreBtn = (Button) findViewById(R.id.bt_payment_order_list_failure);
        payAgainBtn = (Button) findViewById(R.id.pay_btn_again);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_type_layout);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        progress = new LoadingProgress(this);
        couponTextView = (TextView) findViewById(R.id.coupon_textview);
        remainderTextView = (TextView) findViewById(R.id.remainder_money_textview);
        vipMemberLayout = (LinearLayout) findViewById(R.id.vip_member_layout);
        shengouLayout = (LinearLayout) findViewById(R.id.shengoujin_layout);
        caifuLayout = (LinearLayout) findViewById(R.id.caifu_layout);
        shengouIconTextView = (TextView) findViewById(R.id.shengoujin_iconfont_textview);
        shengouTextView = (TextView) findViewById(R.id.shengoujin_textview);
        caifuIconTextView = (TextView) findViewById(R.id.caifu_iconfont_textview);
        caifuTextView = (TextView) findViewById(R.id.caifu_textview);
        nomalMemberLayout = (LinearLayout) findViewById(R.id.nomal_member_layout);
        accountMoneyTextView = (TextView) findViewById(R.id.account_money_textview);
        accountMoneyIconTextView = (TextView) findViewById(R.id.account_iconfont_textview);
        accountMoneyLayout = (LinearLayout) findViewById(R.id.account_money_layout);

        allTypeCouponLayout = (LinearLayout) findViewById(R.id.all_coupon_type_layout);
        allTypeCouponCountTv = (TextView) findViewById(R.id.all_type_coupon_count_textview);
        specificCouponLayout = (LinearLayout) findViewById(R.id.specific_coupon_layout);
        specificCouponCountTv = (TextView) findViewById(R.id.specific_coupon_count_textview);

        allTypeCouponCoastTv = (TextView) findViewById(R.id.all_goods_type_coupon_coast_textview);
        specificCouponCoastTv = (TextView) findViewById(R.id.specific_goods_type_coupon_coast_textview);
        couponCoastTotalTv = (TextView) findViewById(R.id.coupon_coast_all_money_textview);
        needPayMoneyTv = (TextView) findViewById(R.id.order_need_pay_money_textview);
        couponCoastLayout = (LinearLayout) findViewById(R.id.coupon_coast_layout);

        // Toggles the shengou option: checking it clears the caifu icon and selects "002"; for
        // example shengoujin 50, orderAmount 80 and coupons 30 leave 50 due, so flag becomes true.
        shengouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shengouIconTextView.getText().equals(getString(R.string.iconfontnew_round_nomal))) {
                    shengouIconTextView.setText(R.string.iconfontnew_round_check_fill);
                    checkAccountType = "002";
                    shengouIconTextView.setTextColor(getResources().getColor(R.color.top_background));
                    caifuIconTextView.setText(R.string.iconfontnew_round_nomal);
                    caifuIconTextView.setTextColor(getResources().getColor(R.color.textcolor2));

                    // In the postage flow the fixed amount from the intent is the sum to cover,
                    // and coupons play no part.
                    if (payStyleFlag == 1) {
                        if (shengoujin >= amount) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else {
                        //需要支付运费
                        if (neesPayShipMoney) {
                            if (shengoujin >= shipMoney) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        } else {
                            double coastAmount = orderAmount - callbackMoney;
                            if (shengoujin >= coastAmount) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                    }
                } else {
                    // Unchecking clears both the account type and flag, so checkPayInfo asks for a
                    // payment method again.
                    shengouIconTextView.setText(R.string.iconfontnew_round_nomal);
                    checkAccountType = "";
                    shengouIconTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                    flag = false;
                }
            }
        });
        // Same check as the shengou row but against caifu with type "001"; checking it unchecks
        // the shengou icon.
        caifuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caifuIconTextView.getText().equals(getString(R.string.iconfontnew_round_nomal))) {
                    caifuIconTextView.setText(R.string.iconfontnew_round_check_fill);
                    caifuIconTextView.setTextColor(getResources().getColor(R.color.top_background));
                    shengouIconTextView.setText(R.string.iconfontnew_round_nomal);
                    shengouIconTextView.setTextColor(getResources().getColor(R.color.textcolor2));

                    checkAccountType = "001";
                    if (payStyleFlag == 1) {
                        if (caifu >= amount) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else {
                        //需要支付运费
                        if (neesPayShipMoney) {
                            if (caifu >= shipMoney) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        } else {
                            double coastAmount = orderAmount - callbackMoney;
                            if (caifu >= coastAmount) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                    }
                } else {
                    caifuIconTextView.setText(R.string.iconfontnew_round_nomal);
                    caifuIconTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                    checkAccountType = "";
                    flag = false;
                }
            }
        });
        // The account row of the non-member layout also uses "002"; its balance is money, and
        // updateBalanceFlag picks money because the shengou icon is not checked.
        accountMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountMoneyIconTextView.getText().equals(getString(R.string.iconfontnew_round_nomal))) {
                    accountMoneyIconTextView.setText(R.string.iconfontnew_round_check_fill);
                    checkAccountType = "002";
                    if (payStyleFlag == 1) {
                        if (money >= amount) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else {
                        //需要支付运费
                        if (neesPayShipMoney) {
                            if (money >= shipMoney) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        } else {
                            double coastAmount = orderAmount - callbackMoney;
                            if (money >= coastAmount) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                    }
                    accountMoneyIconTextView.setTextColor(getResources().getColor(R.color.top_background));
                } else {
                    accountMoneyIconTextView.setText(R.string.iconfontnew_round_nomal);
                    checkAccountType = "";
                    flag = false;
                    accountMoneyIconTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                }
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global Alipay path needs no account selection or balance check; the SDK
                // handles the payment.
                if (isGlobal && orderLimitInfo.global_order_alipay) {
                    getGlobalAlipayInfo();
                } else if (callbackMap != null && callbackMap.size() > 0) {
                    // Coupons chosen but less than the order total: an account must still be
                    // selected and must cover the rest.
                    if (callbackMoney < orderAmount) {
                        if (checkPayInfo()) {
                            payOrder();
                        }
                    } else {
                        // Coupons cover the order and there is no shipping, so payOrder submits
                        // without a check and sends "002".
                        if(shipMoney == 0){
                            payOrder();
                        }else if (checkPayInfo()) {
                            payOrder();
                        }
                    }
                } else {
                    // Without coupons the selected account is checked first, and the flag extra
                    // decides between postage and order payment.
                    if (checkPayInfo()) {
                        if (payStyleFlag == 1) {
                            payPostage();
                        } else {
                            payOrder();
                        }
                    }
                }
            }
        });
        // Returns from the failure layout to the pay form with the earlier selection kept.
        payAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFailureLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                paySuccessLayout.setVisibility(View.GONE);
                tvTopTitle.setText("支付订单");
                tvTopLeft.setVisibility(View.VISIBLE);
            }
        });
        // Posts the close events, including one for MainNewActivity, then starts a new
        // MainNewActivity and finishes this page.
        goHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
                EventBus.getDefault().post("", "cn.lantelio.close.MainNewActivity");
                Intent intent = new Intent(PayOrderActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both result buttons post the close events and open the order list with an empty status
        // filter.
        orderFaiulreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
                Intent intent = new Intent(PayOrderActivity.this, OrdersActivity.class);
                intent.putExtra("title", "全部订单");
                intent.putExtra("status", "");
                startActivity(intent);
                finish();
            }
        });
        orderSuccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
                Intent intent = new Intent(PayOrderActivity.this, OrdersActivity.class);
                intent.putExtra("title", "全部订单");
                intent.putExtra("status", "");
                startActivity(intent);
                finish();
            }
        });

        // Postage mode shows the intent amount and goes straight to balances; order mode starts
        // the full chain at the order total.
        if (payStyleFlag == 1) {
            ((TextView) findViewById(R.id.order_type_hint_textview)).setText("邮费金额");
            tvOrderSumMoneyContent.setText("\u00A5 " + PriceUtil.parsePrice(amount));
            mLoadView.changeStatusView(ViewStatus.START);
            couponLayout.setVisibility(View.GONE);
            getPaymentInfo();
        } else {
            ((TextView) findViewById(R.id.order_type_hint_textview)).setText("订单金额");
            mLoadView.changeStatusView(ViewStatus.START);
            getOrderMoney();
        }

        // Opens the coupon screen with tag 0 and the full unused list; the result arrives in
        // onActivityResult with chooseCouponType set to 1.
        allTypeCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allUnusedCoupon == null) {
                    return;
                }
                chooseCouponType = 1;
                Intent intent = new Intent(PayOrderActivity.this, UseCouponNewActivity.class);
                intent.putExtra("tag", 0);
                intent.putExtra("allUnusedCoupon", allUnusedCoupon);
                startActivityForResult(intent, REQUEST_COUPON_CODE);
            }
        });

        // Opens the coupon screen with the specific coupons; the result is handled as type 2.
        specificCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specificCouponProtocol == null) {
                    return;
                }
                chooseCouponType = 2;
                Intent intent = new Intent(PayOrderActivity.this, UseCouponNewActivity.class);
                intent.putExtra("specificCouponProtocol", specificCouponProtocol);
                startActivityForResult(intent, REQUEST_COUPON_CODE);
            }
        });

    }

    /**
     * 选择支付方式更新UI
     */
    private void updatePayTypeUI() {
        // Chooses the next link of the loading chain from orderLimitInfo: postage and balance-only
        // go straight to balances, coupon-enabled orders load the coupon lists first, and global
        // Alipay ends loading here without fetching balances.
        if (orderLimitInfo != null) {
            if (payStyleFlag == 1) {
                couponLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
                getPaymentInfo();
            } else {
                if (isGlobal) {
                    if (orderLimitInfo.global_order_alipay) {
                        couponLayout.setVisibility(View.GONE);
                        alipayLayout.setVisibility(View.VISIBLE);
                        mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    } else if (orderLimitInfo.global_order_shopping_ticket_pay) {
                        couponLayout.setVisibility(View.VISIBLE);
                        alipayLayout.setVisibility(View.GONE);
                        getOrderSpecificCoupon();
                    } else {
                        couponLayout.setVisibility(View.GONE);
                        alipayLayout.setVisibility(View.GONE);
                        getPaymentInfo();
                    }
                } else {
                    alipayLayout.setVisibility(View.GONE);
                    if (orderLimitInfo.shopping_ticket_pay) {
                        couponLayout.setVisibility(View.VISIBLE);
                        getOrderSpecificCoupon();
                    } else {
                        couponLayout.setVisibility(View.GONE);
                        getPaymentInfo();
                    }
                }
            }
        }
    }

    /**
     * Payment needs a non-empty account type and a true flag; each missing condition shows its own
     * toast and returns false.
     */
    private boolean checkPayInfo() {
        boolean result = false;
        if (TextUtils.isEmpty(checkAccountType)) {
            ToastUtils.showLongToast(this, "请选择支付方式!");
        } else if (!flag) {
            ToastUtils.showLongToast(this, "此支付方式余额不足，请充值!");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Posts tagged events on the default EventBus to the other pages so they close, plus "REFRUSH"
     * so user info is reloaded.
     */
    private void closeActivity() {
        EventBus.getDefault().post("", "cn.lantelio.close.ShopCarActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.CommodityParticularsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.OrdersActivity");
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        EventBus.getDefault().post("", "cn.lantelio.close.GoodsColumnsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.RecoverGoodsActivity");
    }

    /**
     * First link of the order loading chain; getOrdersTotolCostSuccess continues it with the limit
     * request.
     */
    private void getOrderMoney() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        // A literal fallback token is used when no "basic_st" preference is stored; every request
        // helper reads it this way.
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.confirmOrdersMoney(this, resultST, orderNo);
    }

    /**
     * Its result reaches getOrderLimitInfoSuccess, which calls updatePayTypeUI to pick the
     * following link.
     */
    private void getOrderLimitInfo() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getOrderLimitInfo(this, resultST);
    }

    /**
     * Its success callback always continues with getAllUnUsedCouponList.
     */
    private void getOrderSpecificCoupon() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getOrderSpecificCouponList(this, resultST, orderNo);
    }

    /**
     * Its success callback continues with getPaymentInfo, the last link of the chain.
     */
    private void getAllUnUsedCouponList() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getUnUsedCouponList(this, resultST);
    }

    /**
     * Submits the order payment with the account type and the chosen coupon codes; the progress
     * dialog stays up until payOrdersSuccess or payOrdersFailure dismisses it.
     */
    private void payOrder() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        progress.show(false);
        String accountType = "";
        // When nothing is due, "002" is sent in place of a user choice.
        if(!noPayType){//需要选择支付方式
            accountType = checkAccountType;
        }else{
            accountType = "002";
        }
        // The trailing comma is dropped, for example "12,34," becomes "12,34"; with no coupons an
        // empty string is sent.
        mPresenter.payOrders(this, resultST, orderNo, accountType,
                TextUtils.isEmpty(couponCode.toString()) ? "" : couponCode.substring(0, couponCode.length() - 1).toString());
    }

    /**
     * Ends both chains; paymentInfoSuccess switches the load view to success and fills the balance
     * rows.
     */
    private void getPaymentInfo() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getPaymentInfo(this, resultST);
    }

    /**
     * 支付邮费
     */
    private void payPostage() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        progress.show(false);
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        // Postage payment sends the item ids and the selected account type; coupon codes are not
        // part of it.
        mPresenter.payPostage(this, resultST, orderNo, orderItemIds, checkAccountType);
    }

    /**
     * Fetches the SDK order string for a global order; getGlobalAlipayInfoSuccess passes it to
     * alipayOrder.
     */
    private void getGlobalAlipayInfo() {
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
        }
        progress.show(false);
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getGlobalAlipayInfo(this, resultST, orderNo);
    }

    private void alipayOrder(final String orderInfo) {
        // The SDK pay call runs on a new thread, and its result string goes back through mHandler
        // with SDK_PAY_FLAG, so the result is read on mHandler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Takes the content view out of its parent and adds a LoadDataView wrapping it in its place,
     * so the start, success and failure states can be shown over the page content.
     */
    private void initViewGroup(int layoutId) {
        ViewGroup relativeLayout = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null) {
            parent.removeView(relativeLayout);
        }
        mLoadView = new LoadDataView(this, relativeLayout);
        parent.addView(mLoadView);// 加上我们自定义的加载失败View
    }

    /**
     * Stores the order total and shipping amount, shows the total, then requests the order limits;
     * a parse failure is reported as a cost failure.
     */
    @Override
    public void getOrdersTotolCostSuccess(JsonElement jsonElement) {
        OrderCostAmount result = null;
        try {
            result = GsonUtils.GSON.fromJson(jsonElement, OrderCostAmount.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null) {
            double total_amount = result.total_amount;
            shipMoney = result.express_total_amount; // 运费
            tvOrderSumMoneyContent.setText("\u00A5 " + PriceUtil.parsePrice(total_amount));
            orderAmount = total_amount;
            getOrderLimitInfo();
        } else {
            getOrdersTotolCostFailure("数据解析失败！");
        }
    }

    @Override
    public void getOrdersTotolCostFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * The load view switches to success only once the balances parse, so the pay form shows up at
     * the end of the chain.
     */
    @Override
    public void paymentInfoSuccess(String content) {
        AccountBalance accountBalance = null;
        try {
            accountBalance = GsonUtils.GSON.fromJson(content, AccountBalance.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (accountBalance != null) {
            mLoadView.changeStatusView(ViewStatus.SUCCESS);
            initMoneyLayout(accountBalance);
        } else {
            paymentInfoFailure("数据解析出错!");
        }
    }

    /**
     * Non-members (is_full_member 0) see the account row filled from type "002"; full members (1)
     * see caifu from "001" and shengoujin from "002"; any other value shows neither layout.
     */
    private void initMoneyLayout(AccountBalance accountBalance) {
        if (accountBalance.is_full_member == 0) {
            nomalMemberLayout.setVisibility(View.VISIBLE);
            List<AccountItem> accountItems = accountBalance.account;
            for (AccountItem accountItem : accountItems) {
                if (accountItem.account_type.equals("002")) {
                    accountMoneyTextView.setText("账户余额: \uFFE5" + PriceUtil.parsePrice(accountItem.account_balance));
                    money = accountItem.account_balance;
                }
            }
        } else if (accountBalance.is_full_member == 1) {
            vipMemberLayout.setVisibility(View.VISIBLE);
            List<AccountItem> accountItems = accountBalance.account;
            for (AccountItem accountItem : accountItems) {
                if (accountItem.account_type.equals("001")) {
                    caifuTextView.setText("财富账户: \uFFE5" + PriceUtil.parsePrice(accountItem.account_balance));
                    caifu = accountItem.account_balance;
                } else if (accountItem.account_type.equals("002")) {
                    shengouTextView.setText("申购金: \uFFE5" + PriceUtil.parsePrice(accountItem.account_balance));
                    shengoujin = accountItem.account_balance;
                }
            }
        }
    }

    @Override
    public void paymentInfoFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * The content is ignored; back navigation is disabled so the user leaves through the result
     * buttons.
     */
    @Override
    public void payOrdersSuccess(String content) {
        progress.dismiss();
        payLayout.setVisibility(View.GONE);
        paySuccessLayout.setVisibility(View.VISIBLE);
        payFailureLayout.setVisibility(View.GONE);
        tvTopTitle.setText("支付结果");
        tvTopLeft.setVisibility(View.GONE);
        isCanback = false;
    }

    /**
     * Unlike success, this leaves isCanback true, so the back key still closes the page.
     */
    @Override
    public void payOrdersFailure(String msg) {
        progress.dismiss();
        payLayout.setVisibility(View.GONE);
        paySuccessLayout.setVisibility(View.GONE);
        payFailureLayout.setVisibility(View.VISIBLE);
        tvTopTitle.setText("支付结果");
        tvTopLeft.setVisibility(View.GONE);
        ToastUtils.showLongToast(this, msg);
    }

    /**
     * Reports RESULT_OK to the caller, posts refresh events for the order list and user info, and
     * closes the page.
     */
    @Override
    public void payPostageSuccess(String msg) {
        progress.dismiss();
        ToastUtils.showLongToast(this, msg);
        setResult(RESULT_OK);
        EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        finish();
    }

    @Override
    public void payPostageFailure(String msg) {
        progress.dismiss();
        ToastUtils.showLongToast(this, msg);
    }

    /**
     * Hands the message to the inherited showLoginOther and closes this page.
     */
    @Override
    public void onLoginInvalid(String msg) {
        showLoginOther(msg);
        finish();
    }

    /**
     * The progress dialog is dismissed before the SDK flow starts; the payment result comes later
     * through mHandler.
     */
    @Override
    public void getGlobalAlipayInfoSuccess(String content) {
        progress.dismiss();
        AlipayInfoResult result = null;
        try {
            result = GsonUtils.GSON.fromJson(content, AlipayInfoResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null) {
            alipayOrder(result.pay_info);
        } else {
            getGlobalAlipayInfoFailure("数据解析失败！");
        }
    }

    @Override
    public void getGlobalAlipayInfoFailure(String msg) {
        progress.dismiss();
        ToastUtils.showLongToast(this, msg);
    }

    /**
     * If parsing throws, orderLimitInfo keeps its earlier value, null on the first load, and only
     * a null result is reported as a failure.
     */
    @Override
    public void getOrderLimitInfoSuccess(String content) {
        try {
            orderLimitInfo = GsonUtils.GSON.fromJson(content, OrderLimitInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (orderLimitInfo != null) {
            updatePayTypeUI();
        } else {
            getOrderLimitInfoFailure("数据解析失败!");
        }
    }

    @Override
    public void getOrderLimitInfoFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * An empty specific list hides only its own row; the chain goes on to the full unused list
     * either way.
     */
    @Override
    public void getSpecificCouponListSuccess(String content) {
        try {
            specificCouponProtocol = GsonUtils.GSON.fromJson(content, SpecificCouponProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (specificCouponProtocol != null) {
            if (specificCouponProtocol.data != null && specificCouponProtocol.data.size() > 0) {
                // The count shown comes from the total field, not from the size of the data list.
                specificCouponCountTv.setText("特定购物券(" + specificCouponProtocol.total + "张可用)");
            } else {
                specificCouponLayout.setVisibility(View.GONE);
            }
            getAllUnUsedCouponList();
        } else {
            getSpecificCouponListFailure("数据解析失败!");
        }
    }

    @Override
    public void getSpecificCouponListFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void getUnUsedCouponListSuccess(String content) {
        try {
            allUnusedCoupon = GsonUtils.GSON.fromJson(content, AllUnusedCoupon.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (allUnusedCoupon != null) {
            if (allUnusedCoupon.rows != null && allUnusedCoupon.rows.size() > 0) {
                // The count here is the number of rows actually returned.
                allTypeCouponCountTv.setText("全品类购物券(" + allUnusedCoupon.rows.size() + "张可用)");
            } else {
                allTypeCouponLayout.setVisibility(View.GONE);
                // The whole coupon section is hidden only when the specific list is empty as well.
                if(specificCouponProtocol.data == null || specificCouponProtocol.data.size() <= 0){
                    couponLayout.setVisibility(View.GONE);
                }
            }
            getPaymentInfo();
        } else {
            getUnUsedCouponListFailure("数据解析失败!");
        }
    }

    @Override
    public void getUnUsedCouponListFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Gson fills these response holders by field name, so each field name must match its JSON key.
     */
    class OrderCostAmount {
        //订单总金额
        public double total_amount;
        //运费
        public double express_total_amount;
    }


    /**
     * The order string handed unchanged to the SDK's pay call.
     */
    class AlipayInfoResult {
        public String pay_info;
    }

    /**
     * is_full_member selects which balance layout initMoneyLayout shows.
     */
    class AccountBalance {
        public int is_full_member;
        public List<AccountItem> account;
    }

    /**
     * account_type is matched against "001" and "002"; account_type_name is not read here.
     */
    class AccountItem {
        public String account_type;
        public double account_balance;
        public String account_type_name;
    }

    /**
     * Only global_order_alipay, shopping_ticket_pay and global_order_shopping_ticket_pay are read
     * by updatePayTypeUI and the pay button.
     */
    class OrderLimitInfo{
        public boolean sugar_bowl_pay;
        public boolean global_order_alipay;
        public boolean shopping_ticket_pay;
//        全球购订单
        public boolean global_order_sugar_bowl_pay;
        public boolean global_order_shopping_ticket_pay;
    }

    /**
     * Back closes the page unless isCanback has been cleared, in which case the key event is
     * consumed and nothing happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCanback) {
                    finish();
                    // Returns false after finishing, so the event is not reported as consumed.
                    return false;
                }
                // 支付完成后屏蔽返回键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
