/*
 * Runs the payment screen for an unpaid order (intent flag -1) or for postage (flag 1), and shows
 * the outcome on the same screen. For an order, the amount callback chains to the payment-limit
 * request, whose callback sets up the payment rows and, for inland orders, loads the balance;
 * postage loads the balance directly. Row taps set mCheckAccountType and mFlag, which checkPayInfo
 * reads before the pay button dispatches to balance, Alipay or WeChat. Alipay's blocking call runs
 * on a worker thread and returns through PayOrderHandler, WeChat's result arrives by EventBus, and
 * both end in payOrdersSuccess or payOrdersFailure, which swap in a result panel.
 */
package cn.lantelio.module.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.common.protocol.AccountItem;
import cn.lantelio.module.mine.CertificationActivity;
import cn.lantelio.module.mine.OrdersDetailActivity;
import cn.lantelio.module.order.presenter.PaymentPresenter;
import cn.lantelio.module.order.presenter.view.IPaymentView;
import cn.lantelio.module.order.protocol.Amount;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.PayResult;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 支付订单页面
 */
public class PayOrderActivity extends BaseActivity implements IPaymentView, View.OnClickListener {
    /**
     * Message.what that the Alipay worker thread uses for its result; PayOrderHandler acts only on
     * this value.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付标记
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    @BindView(R.id.tvOrderTypeHintTop)
    TextView mTvOrderTypeHintTop;

    @BindView(R.id.llOrderSumMoneyTop)
    LinearLayout mLlOrderSumMoneyTop;

    @BindView(R.id.tvOrderSumMoneyContentTop)
    TextView mTvOrderSumMoneyContentTop;

    @BindView(R.id.llAlipay)
    LinearLayout mLlAlipay;

    @BindView(R.id.tvAlipayIco)
    IconfontNewTextView mTvAlipayIco;

    @BindView(R.id.tvAlipayHint)
    TextView mTvAlipayHint;

    @BindView(R.id.llAccountMoney)
    LinearLayout mLlAccountMoney;

    @BindView(R.id.tvAccountIco)
    IconfontNewTextView mTvAccountIco;

    @BindView(R.id.tvAccountMoney)
    TextView mTvAccountMoney;

    @BindView(R.id.llWxPay)
    LinearLayout mLlWxPay;

    @BindView(R.id.tvWxPayIco)
    IconfontNewTextView mTvWxPayIco;

    @BindView(R.id.llCanPayTime)
    LinearLayout mLlCanPayTime;

    @BindView(R.id.tvCanPayTime)
    TextView mTvCanPayTime;

    @BindView(R.id.btnPay)
    Button mBtnPay;

    @BindView(R.id.rlPayLayout)
    RelativeLayout mRlPayLayout;

    @BindView(R.id.btnPayAgain)
    Button mBtnPayAgain;

    @BindView(R.id.btnGoHome)
    Button mBtnGoHome;

    @BindView(R.id.btnOrderSuccess)
    Button mBtnOrderSuccess;

    @BindView(R.id.btnOrderFailure)
    Button mBtnOrderFailure;

    @BindView(R.id.btnFailureOutOfDay)
    Button mBtnFailureOutOfDay;

    @BindView(R.id.llPaySuccess)
    LinearLayout mLlPaySuccess;

    @BindView(R.id.llPayFailure)
    LinearLayout mLlPayFailure;

    @BindView(R.id.llFailureOutOfDay)
    LinearLayout mLlFailureOutOfDay;


    @BindView(R.id.tvOrderPayMoney)
    TextView mTvOrderPayMoney;
    /**
     * Balance of the "002" account from the last balance response, shown in the balance row; stays
     * 0 until one arrives.
     */
    private double mAccountSum;//余额账户资金

    /**
     * Holds "002" for the account balance, "-001" for Alipay or "-002" for WeChat; empty means
     * nothing is selected, which checkPayInfo rejects. Any value other than the two negative codes
     * goes to payOrders as the account type.
     */
    private String mCheckAccountType = "";//选中的付款方式
    private LoadDataView mLoadView;
    private BKProgressDialog mLoadingProgress;
    /**
     * True when the chosen method may be used: Alipay and WeChat set it outright, while for the
     * balance initMoneyLayout sets it only if the balance covers the amount due.
     */
    private boolean mFlag;//是否可以使用余额账户支付

    private PaymentPresenter mPaymentPresenter;

    private String mOrderNo;//订单编号
    private OrderLimitInfo mOrderLimitInfo;//订单支付方式限制信息
    /**
     * Taken from the "flag" extra: 1 selects postage payment and -1, the default, order payment.
     */
    private int mPayStyleFlag = -1;//支付的页面来自
    /**
     * Cleared by payOrdersSuccess so the hardware back key is swallowed on the success panel.
     */
    private boolean mIsCanBack = true;//是否可以返回
    /**
     * Set once the countdown or the closing-time response reaches zero; the pay button then only
     * shows a toast, and a failure shows the expired panel instead of the retry panel.
     */
    private boolean mOutOfDate = false;//订单时间是否过期
    /**
     * Postage amount, from the "amount" extra on the postage path or from express_total_amount of
     * the order cost.
     */
    private double mShipMoney;//邮费金额
    /**
     * Order total that initMoneyLayout compares with the balance.
     */
    private double mOrderAmount;
    private String mOrderItemIds;//邮费订单商品ID

    /**
     * Countdown tick; it reposts itself on mHandler every second until the time runs out.
     */
    private Runnable mCountDown;

    /**
     * Runs the countdown and handles the Alipay result message on the main thread.
     */
    private PayOrderHandler mHandler = new PayOrderHandler(this);

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView; each payment row deselects the other two
        // icons so only one stays marked.
        switch (v.getId()) {
            case R.id.btnPayAgain://重新支付
                // Returns from the failure panel to the payment layout; the countdown row comes
                // back only for order payments, since only that path loads a closing time.
                mLlPayFailure.setVisibility(View.GONE);
                mRlPayLayout.setVisibility(View.VISIBLE);
                mLlPaySuccess.setVisibility(View.GONE);
                tbBKToolbar.getTvTitle().setText(R.string.pay_order);
                tbBKToolbar.getBtnLeft().setVisibility(View.VISIBLE);
                if (mPayStyleFlag == -1)
                    mLlCanPayTime.setVisibility(View.VISIBLE);
                break;

            case R.id.llAccountMoney://账户订单支付
                selAlipayLayout(false);
                selWxPayLayout(false);
                selAccountLayout(true);
                mCheckAccountType = "002";
                // Recomputes mFlag from the cached balance, because picking Alipay or WeChat
                // before had set it to true.
                initMoneyLayout(accountBalance);
                break;

            case R.id.llAlipay://支付宝支付
                selAccountLayout(false);
                selWxPayLayout(false);
                selAlipayLayout(true);
                mCheckAccountType = "-001";
                // External payment does not depend on the balance, so mFlag is set true.
                mFlag = true;
                break;

            case R.id.llWxPay:
                selAlipayLayout(false);
                selAccountLayout(false);
                selWxPayLayout(true);
                mCheckAccountType = "-002";
                mFlag = true;
                break;

            case R.id.btnPay://支付
                // Expired orders are refused before any check; otherwise postage (flag 1) goes to
                // payPostage and everything else to payOrder, each only after checkPayInfo passes.
                if (mOutOfDate) {
                    ToastUtils.showShort(this, R.string.order_close_hint);
                } else {
                    if (mPayStyleFlag == 1) {
                        if (checkPayInfo()){
                            payPostage();
                        }
                    } else {
                        if (checkPayInfo())
                            payOrder();
                    }
                }
                break;

            // All three result panels lead to the order detail for mOrderNo.
            case R.id.btnOrderSuccess:
            case R.id.btnFailureOutOfDay:
            case R.id.btnOrderFailure://查看订单详情
                showOrderDetail();
                break;

            case R.id.btnGoHome://返回主页
                // Broadcasts the close events, then opens MainActivity with the "PayOrderPayOrder"
                // extra set to an empty string before finishing.
                closeActivity();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("PayOrderPayOrder", "");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the order detail with the order number under "ordernum", then broadcasts the close
     * events and finishes this screen.
     */
    private void showOrderDetail() {
        Intent intent = new Intent(this, OrdersDetailActivity.class);
        intent.putExtra("ordernum", mOrderNo);
        startActivity(intent);
        closeActivity();
        finish();
    }

    private void getActuallyAmount() {
        // Asks for the payable amount of this order with two empty arguments; the answer arrives
        // in getActuallyAmountSuccess or getActuallyAmountFailure.
        mPaymentPresenter.getActuallyAmount(this, mOrderNo, "", "");
    }

    @Override
    protected int layoutId() {
        return R.layout.pay_order_layout;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // Container handed to the base class for its load-state view; the cast requires
        // content_layout to be a LinearLayout.
        return (LinearLayout) findViewById(R.id.content_layout);
    }

    @Override
    protected void initView() {
        // Registers for the WeChat payment event handled by wxPayCallBack; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Toolbar back posts CloseStockpileGoodsActivity before leaving, as the hardware back key
        // does in onKeyDown.
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> {
            EventBus.getDefault().post("", "CloseStockpileGoodsActivity");
            finish();
        });
        mTvAlipayIco.setText(R.string.iconfontnew_round_nomal);
        mTvAccountIco.setText(R.string.iconfontnew_round_nomal);
        mLoadingProgress = new BKProgressDialog(this);
        mBtnPay.setOnClickListener(this);
        mBtnPayAgain.setOnClickListener(this);
        mBtnGoHome.setOnClickListener(this);
        mBtnOrderFailure.setOnClickListener(this);
        mBtnOrderSuccess.setOnClickListener(this);
        mBtnFailureOutOfDay.setOnClickListener(this);
        mLlAlipay.setOnClickListener(this);
        mLlAccountMoney.setOnClickListener(this);
        mLlWxPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The WeChat API is created first so payOrder can later check for the app.
        initWXAPI();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mOrderNo = intent.getStringExtra("orderno");
        mPayStyleFlag = intent.getIntExtra("flag", -1);//-1:支付订单 1：支付邮费
        mOrderItemIds = intent.getStringExtra("orderItemId");
        mIsGlobal = intent.getBooleanExtra("isGlobal", false);
        // A non-empty "title" extra only switches the toolbar title to the postage text; the
        // payment path is chosen by the flag.
        if (TextUtils.isEmpty(title)) {
            tbBKToolbar.getTvTitle().setText(R.string.pay_order);
        } else {
            tbBKToolbar.getTvTitle().setText(R.string.pay_postage);
        }
        // The load view stays in START until the last request of the chain reports success or
        // failure.
        mLoadView.changeStatusView(ViewStatus.START);

        if (mPayStyleFlag == 1) {
            mTvOrderTypeHintTop.setText(R.string.postage_money);
            mShipMoney = intent.getDoubleExtra("amount", 0);
            // The postage amount is shown from the intent as given; the balance response then
            // decides whether the balance can pay it.
            mTvOrderSumMoneyContentTop.setText(String.format("¥ %s", PriceUtil.parsePrice(mShipMoney)));
            mLlOrderSumMoneyTop.setVisibility(View.VISIBLE);
            getPaymentInfo();
        } else {
            mLlOrderSumMoneyTop.setVisibility(View.GONE);
            // Closing time and order amount are requested side by side; only the amount response
            // leads on to the limit info.
            getOrderClosingTime();
            getOrderMoney();
        }
    }

    /**
     * The result arrives in getOrderCanPayTimesSuccess, which starts the countdown.
     */
    private void getOrderClosingTime() {
        mPaymentPresenter.getOrderCanPayTimes(mOrderNo);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        // Retrying after a load error repeats the initial requests for the current path.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            if (mPayStyleFlag == -1) {
                getOrderClosingTime();
                getOrderMoney();
            } else {
                getPaymentInfo();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Created only once, so a repeated call keeps the same presenter.
        if (mPaymentPresenter == null)
            mPaymentPresenter = new PaymentPresenter(this);
    }

    /**
     * Marks the balance row as selected or not by swapping the icon glyph and colour; the
     * selection itself lives in mCheckAccountType.
     */
    private void selAccountLayout(boolean isSel) {
        if (isSel) {
            mTvAccountIco.setText(R.string.iconfontnew_round_check_fill);
            mTvAccountIco.setTextColor(getResources().getColor(R.color.top_background));
        } else {
            mTvAccountIco.setText(R.string.iconfontnew_round_nomal);
            mTvAccountIco.setTextColor(getResources().getColor(R.color.textcolor2));
        }
    }

    /**
     * Same glyph and colour swap for the Alipay row.
     */
    private void selAlipayLayout(boolean isSel) {
        if (isSel) {
            mTvAlipayIco.setText(R.string.iconfontnew_round_check_fill);
            mTvAlipayIco.setTextColor(getResources().getColor(R.color.top_background));
        } else {
            mTvAlipayIco.setText(R.string.iconfontnew_round_nomal);
            mTvAlipayIco.setTextColor(getResources().getColor(R.color.textcolor2));
        }
    }

    /**
     * Same glyph and colour swap for the WeChat row.
     */
    private void selWxPayLayout(boolean isSel) {
        if (isSel) {
            mTvWxPayIco.setText(R.string.iconfontnew_round_check_fill);
            mTvWxPayIco.setTextColor(getResources().getColor(R.color.top_background));
        } else {
            mTvWxPayIco.setText(R.string.iconfontnew_round_nomal);
            mTvWxPayIco.setTextColor(getResources().getColor(R.color.textcolor2));
        }
    }

    /**
     * 检查支付信息
     */
    private boolean checkPayInfo() {
        // Returns true only when a method is chosen and mFlag allows it. A false mFlag (balance
        // too low) instead opens a dialog leading to RechargeAccountActivity with tag 1, which
        // also broadcasts the close events and finishes this screen.
        boolean result = false;
        if (TextUtils.isEmpty(mCheckAccountType)) {
            ToastUtils.showLong(this, R.string.please_pay_mode);
        } else {
            if (!mFlag) {
                new AlertDialog.Builder(this).setTitle(R.string.ts).setMessage(R.string.account_money_insufficient)
                        .setNegativeButton(R.string.cancle,  null)
                        .setPositiveButton(R.string.go_pay, (dialog, which) -> {
                            Intent intent = new Intent(PayOrderActivity.this, RechargeAccountActivity.class);
                            intent.putExtra("tag",1);
                            startActivity(intent);
                            closeActivity();
                            finish();
                        })
                        .create().show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 更具购买的商品种类显示可使用的支付方式
     */
    private void updatePayTypeUI() {
        // Does nothing until the limit info has arrived.
        if (mOrderLimitInfo != null) {
            if (mPayStyleFlag == 1) {
                // Postage: Alipay is hidden and the balance row shown, then the balance is loaded.
                mLlAlipay.setVisibility(View.GONE);
                mTvAlipayHint.setVisibility(View.GONE);
                mLlOrderSumMoneyTop.setVisibility(View.VISIBLE);
                mLlAccountMoney.setVisibility(View.VISIBLE);
                getPaymentInfo();
            } else {
                // WeChat is shown here for inland orders; the global branch hides it again.
                mLlWxPay.setVisibility(View.VISIBLE);
                // Global orders offer Alipay only, and only when global_order_alipay is set.
                // Alipay, when allowed, is preselected with mFlag true, and the balance is never
                // fetched on this path, so the load view succeeds here.
                if (mIsGlobal) {//境外页面
                    mTvAlipayHint.setVisibility(View.GONE);
                    mLlOrderSumMoneyTop.setVisibility(View.GONE);
                    mLlAccountMoney.setVisibility(View.GONE);
                    mLlWxPay.setVisibility(View.GONE);
                    // With global_order_alipay false, no payment row is visible and no payment
                    // method is selected.
                    mLlAlipay.setVisibility(mOrderLimitInfo.global_order_alipay ? View.VISIBLE : View.GONE);
                    selAccountLayout(false);
                    selAlipayLayout(mOrderLimitInfo.global_order_alipay);
                    selWxPayLayout(false);
                    mCheckAccountType = mOrderLimitInfo.global_order_alipay ? "-001" : "";
                    mFlag = true;
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                } else {//境内订单
                    // Inland orders preselect the balance with mFlag false until
                    // paymentInfoSuccess compares the balance with mOrderAmount; Alipay appears
                    // only when inland_order_alipay is set.
                    mTvAlipayHint.setVisibility(View.GONE);
                    mLlOrderSumMoneyTop.setVisibility(View.GONE);
                    mLlAlipay.setVisibility(mOrderLimitInfo.inland_order_alipay ? View.VISIBLE : View.GONE);
                    mLlAccountMoney.setVisibility(View.VISIBLE);
                    selAlipayLayout(false);
                    selWxPayLayout(false);
                    selAccountLayout(true);
                    mCheckAccountType = "002";
                    mFlag = false;
                    getPaymentInfo();
                }

            }
        }
    }

    /**
     * 关闭所有的的Activity
     */
    private void closeActivity() {
        // Posts one EventBus event per tag to whatever subscribes to it; only the userinfo tag
        // carries the "REFRUSH" payload. Called before this screen leaves for another page.
        EventBus.getDefault().post("", "cn.lantelio.close.ShopCarActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.CommodityParticularsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.OrdersActivity");
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        EventBus.getDefault().post("", "cn.lantelio.close.GoodsColumnsActivity");
        EventBus.getDefault().post("", "cn.lantelio.close.RecoverGoodsActivity");
        EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
        EventBus.getDefault().post("", "CloseStockpileGoodsActivity");
    }

    /**
     * 获取订单总数的金额
     */
    private void getOrderMoney() {
        // The result arrives in getOrdersTotolCostSuccess, which sets mOrderAmount and then
        // requests the limit info.
        mPaymentPresenter.confirmOrdersMoney(mOrderNo);
    }

    /**
     * 获取订单限制信息
     */
    private void getOrderLimitInfo() {
        // The result arrives in getOrderLimitInfoSuccess, which runs updatePayTypeUI.
        mPaymentPresenter.getOrderLimitInfo();
    }

    /**
     * 支付订单
     */
    private void payOrder() {
        // The progress stays up until a presenter callback dismisses it, except when WeChat is
        // missing, which dismisses it here.
        mLoadingProgress.show();
        switch (mCheckAccountType) {
            case "-001"://支付宝支付
                // Global and inland orders fetch Alipay order info through different presenter
                // calls; both answer with an AlipayInfoResult.
                if (mIsGlobal) {
                    mPaymentPresenter.getGlobalAlipayInfo(mOrderNo, "");
                } else {
                    mPaymentPresenter.getInlandAlipayInfo(this, mOrderNo, "", "");
                }
                break;
            case "-002":
                // WeChat must be installed and support the API before the server is asked for pay
                // info.
                if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                    mPaymentPresenter.getWXPayInfo(mOrderNo);
                } else {
                    mLoadingProgress.dismiss();
                    ToastUtils.showShort(this, R.string.wx_app_not_installed);
                }
                break;

            default:
                // The balance, or any type that is not an external code, is paid directly with
                // that type code.
                mPaymentPresenter.payOrders(mOrderNo, mCheckAccountType, "", "");
                break;
        }
    }

    /**
     * 获取支付的基本信息：用户账户信息
     */
    private void getPaymentInfo() {
        // The result arrives in paymentInfoSuccess, which sets mFlag from the balance.
        mPaymentPresenter.getPaymentInfo();
    }

    private void payPostage() {
        mLoadingProgress.show();
        // Pays postage for the items in mOrderItemIds with the chosen type; the answer arrives in
        // payPostageSuccess or payPostageFailure.
        mPaymentPresenter.payPostage(mOrderNo, mOrderItemIds, mCheckAccountType);
    }

    /**
     * Worker thread of the last Alipay call.
     */
    private Thread payThread;

    /**
     * 支付宝订单支付
     */
    private void alipayOrder(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so the result string is handed to
        // mHandler, where handleMessage reads its status on the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayOrderActivity.this);
            String result = alipay.pay(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Set by initWXAPI at the start of initData and used by payOrder and wxPayOrder.
     */
    IWXAPI api;

    private void initWXAPI() {
        // Bound to the application context rather than to this activity.
        api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 微信订单支付
     */
    private void wxPayOrder(String content) {
        // Reads the pay_info JSON. Without a "retcode" key it is taken as a signed payment request
        // and sent to WeChat; with one, "retmsg" is shown. A missing field or bad JSON throws, and
        // the exception text is shown as a toast. The outcome comes back later through
        // wxPayCallBack.
        try {
            JSONObject json = new JSONObject(content);
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                ToastUtils.showShort(this, json.getString("retmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(this, e.toString());
        }
    }

    /**
     * Receives WeChat responses posted under the "cn.lantelio.pay_wx" tag on the main thread;
     * errCode 0 counts as success, and any other code is a failure whose message carries the code.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.pay_wx")
    public void wxPayCallBack(BaseResp baseResp) {
        if (baseResp.getType() == 5) {//微信支付的回调类型
            if (baseResp.errCode == 0) {
                payOrdersSuccess("");
            } else {
                payOrdersFailure("失败，错误码：" + baseResp.errCode);
            }
        }
    }

    /**
     * Seconds left to pay; each countdown tick lowers it by one.
     */
    private long mCanPayTime;

    /**
     * Each tick first subtracts one second and then shows minutes and seconds; for example 126
     * becomes 125 and shows 2分5秒. A tick that finds 0 shows the closed text, sets mOutOfDate and
     * broadcasts refresh and close events, so the closed state comes one second after 0分0秒 is
     * shown.
     */
    private void updatePayTime() {
        mCountDown = new Runnable() {
            @Override
            public void run() {
                if (mCanPayTime > 0) {
                    mCanPayTime--;
                    int miuute = (int) (mCanPayTime / 60);
                    int second = (int) mCanPayTime % 60;
                    mTvCanPayTime.setText(Html.fromHtml(String.format(getString(R.string.order_canpaytime_hint_string), miuute + "分" + second + "秒")));
                    mHandler.postDelayed(mCountDown, 1000);
                } else {
                    mTvCanPayTime.setText(R.string.order_close);
                    // Drops any queued copy; this branch posts nothing more, so the countdown
                    // stops.
                    mHandler.removeCallbacks(this);
                    mOutOfDate = true;
                    EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                    EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");//刷新订单页面信息
                    EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
                }
            }
        };
        mHandler.post(mCountDown);
    }

    @Override
    public void getOrdersTotolCostSuccess(OrderCostAmount result) {
        if (result != null) {
            // Both amount views show total_amount; the limit-info request comes next, so the load
            // view stays in START.
            double total_amount = result.total_amount;
            mShipMoney = result.express_total_amount;
            mOrderAmount = result.total_amount;
            mTvOrderPayMoney.setText(String.format("¥ %s", PriceUtil.parsePrice(total_amount)));
            mTvOrderSumMoneyContentTop.setText(String.format("¥ %s", PriceUtil.parsePrice(total_amount)));
            getOrderLimitInfo();
        } else {
            getOrdersTotolCostFailure(getString(R.string.data_analysis_failed));
        }
    }

    @Override
    public void getOrdersTotolCostFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this, msg);
    }

    /**
     * Last balance response, kept so that choosing the balance row can recompute mFlag; null until
     * paymentInfoSuccess runs.
     */
    private AccountBalance accountBalance = null;

    @Override
    public void paymentInfoSuccess(AccountBalance content) {
        // Stored even when null; a null response then goes down the failure path.
        accountBalance = content;
        if (content != null) {
            initMoneyLayout(content);
            mLoadView.changeStatusView(ViewStatus.SUCCESS);
        } else {
            paymentInfoFailure(getString(R.string.data_analysis_failed));
        }
    }

    /**
     * Takes the first "002" account: its balance becomes mAccountSum, and mFlag is true when it is
     * at least the amount due (postage for flag 1, otherwise the order total). A balance of 50
     * against an order of 49.90 gives true; 30 against postage of 35 gives false. With no "002"
     * account, both values keep their earlier state.
     */
    private void initMoneyLayout(AccountBalance accountBalance) {
        List<AccountItem> account = accountBalance.account;
        for (AccountItem accountItem : account) {
            if (accountItem.account_type.equals("002")) {
                mAccountSum = accountItem.account_balance;
                if (mPayStyleFlag == 1)//邮费
                    mFlag = accountItem.account_balance >= mShipMoney ? true : false;
                else
                    mFlag = accountItem.account_balance >= mOrderAmount ? true : false;
                break;
            }
        }
        // The balance text is refreshed even when no "002" account matched.
        mTvAccountMoney.setText(String.format(getString(R.string.account_money_hint), PriceUtil.parsePrice(mAccountSum)));
    }

    @Override
    public void paymentInfoFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this, msg);
    }

    /**
     * From the "isGlobal" extra; selects the global Alipay call and the global payment rows, and
     * enables the certification prompt after success.
     */
    private boolean mIsGlobal;

    @Override
    public void payOrdersSuccess(String content) {
        // Used for balance, Alipay and WeChat results alike; content is not read.
        mLoadingProgress.dismiss();
        mRlPayLayout.setVisibility(View.GONE);
        mLlPaySuccess.setVisibility(View.VISIBLE);
        mLlPayFailure.setVisibility(View.GONE);
        tbBKToolbar.getTvTitle().setText(R.string.pay_result);
        tbBKToolbar.getBtnLeft().setVisibility(View.GONE);
        mLlCanPayTime.setVisibility(View.GONE);
        // From here on the back key is swallowed and the toolbar back is hidden, so the user
        // leaves through the panel's buttons.
        mIsCanBack = false;
        EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");//刷新订单页面信息
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        // A missing realAuthStatus counts as 0, which for a global order brings up the prompt to
        // open CertificationActivity.
        int certification = (int) SPUtils.get(this, "realAuthStatus", 0);
        if (mIsGlobal && certification == 0) {//如果是海淘页面
            new AlertDialog.Builder(this).setTitle(R.string.warm_prompt).setMessage(R.string.global_buy_hint)
                    .setPositiveButton(R.string.go_certification, (dialog, which) -> {
                        startActivity(new Intent(PayOrderActivity.this, CertificationActivity.class));
                    })
                    .setNegativeButton(R.string.i_see, (dialog, i) -> {
                        dialog.dismiss();
                    }).create().show();
        }
    }

    @Override
    public void payOrdersFailure(String msg) {
        mLoadingProgress.dismiss();
        // Shows the expired panel when the order has run out of time, otherwise the retry panel;
        // msg is only logged. Unlike success, back stays allowed.
        if (mOutOfDate) {
            mLlFailureOutOfDay.setVisibility(View.VISIBLE);
            mLlPayFailure.setVisibility(View.GONE);
        } else {
            mLlPayFailure.setVisibility(View.VISIBLE);
            mLlFailureOutOfDay.setVisibility(View.GONE);
        }
        mRlPayLayout.setVisibility(View.GONE);
        mLlPaySuccess.setVisibility(View.GONE);
        tbBKToolbar.getTvTitle().setText(R.string.pay_result);
        mLlCanPayTime.setVisibility(View.GONE);
        tbBKToolbar.getBtnLeft().setVisibility(View.GONE);
        LogUtils.show("PayOrderActivity", msg);
    }

    @Override
    public void payPostageSuccess(String msg) {
        mLoadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
        // RESULT_OK tells the starting activity that the postage was paid.
        setResult(RESULT_OK);
        EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        finish();
    }

    @Override
    public void payPostageFailure(String msg) {
        // Stays on the payment layout, so the user can try again.
        mLoadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void onLoginInvalid(String message) {
        // The progress dialog is checked before dismissing, since it may be missing or already
        // hidden.
        if (mLoadingProgress != null && mLoadingProgress.isShowing()){
            mLoadingProgress.dismiss();
        }
        // showLoginOther comes from the base class; its callback closes this screen.
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                PayOrderActivity.this.finish();
            }
        });
    }

    /**
     * 获取全球购的支付订单的支付宝信息
     */
    @Override
    public void getGlobalAlipayInfoSuccess(AlipayInfoResult result) {
        mLoadingProgress.dismiss();
        if (result != null) {
            // An empty pay_info switches the type to "002" and calls payOrder again, which pays by
            // balance through its default branch and shows the progress again.
            if (TextUtils.isEmpty(result.pay_info)) {
                mCheckAccountType = "002";
                payOrder();
            } else {
                alipayOrder(result.pay_info);
            }
        } else {
            getGlobalAlipayInfoFailure(getString(R.string.data_analysis_failed));
        }
    }

    @Override
    public void getGlobalAlipayInfoFailure(String msg) {
        mLoadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void getAlipayInfoFailure(String msg) {
        mLoadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void getAlipayInfoSuccess(AlipayInfoResult result) {
        mLoadingProgress.dismiss();
        if (result != null) {
            // Same balance fallback as the global Alipay case.
            if (TextUtils.isEmpty(result.pay_info)) {
                mCheckAccountType = "002";
                payOrder();
            } else {
                alipayOrder(result.pay_info);
            }
        } else {
            getAlipayInfoFailure(getString(R.string.data_analysis_failed));
        }
    }

    @Override
    public void getOrderLimitInfoSuccess(OrderLimitInfo content) {
        // Stores the limits and rebuilds the payment rows; a null response counts as a parse
        // failure.
        if (content != null) {
            mOrderLimitInfo = content;
            updatePayTypeUI();
        } else {
            getOrderLimitInfoFailure(getString(R.string.data_analysis_failed));
        }
    }

    @Override
    public void getOrderLimitInfoFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this, msg);
    }

    /**
     * The coupon callbacks below belong to IPaymentView; this screen takes no action on them.
     */
    @Override
    public void getSpecificCouponListSuccess(String content) {

    }

    @Override
    public void getSpecificCouponListFailure(String msg) {

    }

    @Override
    public void getUnUsedCouponListSuccess(String content) {

    }

    @Override
    public void getUnUsedCouponListFailure(String msg) {

    }

    @Override
    public void getQuoteCouponListSuccess(String content) {

    }

    @Override
    public void getQuoteCouponListFailure(String msg) {

    }

    @Override
    public void getActuallyAmountSuccess(Amount content) {
        // Shows actuallyAmount as received, without PriceUtil formatting, and ends loading.
        mTvOrderPayMoney.setText(String.format("￥%s", content.actuallyAmount));
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    public void getActuallyAmountFailure(String msg) {
        ToastUtils.showShort(this, msg);
        mLoadView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void getWXPayInfoFailure(String msg) {
        mLoadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void getWXPayInfoSuccess(WXPayInfoResult result) {
        mLoadingProgress.dismiss();
        if (result != null) {
            if (TextUtils.isEmpty(result.pay_info)) {
                mCheckAccountType = "002";
                payOrder();
            } else {
                wxPayOrder(result.pay_info);
            }
        } else {
            getWXPayInfoFailure(getString(R.string.data_analysis_failed));
        }
    }

    /**
     * A failed closing-time request leaves the pay button and the countdown row as they were.
     */
    @Override
    public void getOrderCanPayTimesFailure(String msg) {
    }

    @Override
    public void onNetworkFailure(String message) {
        // Used for any request, so it both ends the payment progress and puts the load view in the
        // no-network state.
        mLoadingProgress.dismiss();
        ToastUtils.showShort(this, message);
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    /**
     * 获取剩余支付时间
     *
     * @param orderTime 支付剩余时间（剩余可用支付时间，单位：秒）
     */
    @Override
    public void getOrderCanPayTimesSuccess(OrderTime orderTime) {
        mBtnPay.setEnabled(true);
        mLlCanPayTime.setVisibility(View.VISIBLE);
        if (orderTime != null) {
            // canPayTimes is in seconds; one is added because each tick subtracts before it
            // displays, so the first value shown equals the server's.
            mCanPayTime = orderTime.canPayTimes;
            if (mCanPayTime > 0) {
                mCanPayTime = mCanPayTime + 1;
                updatePayTime();
            } else {
                // Zero or less marks the order closed at once, without starting the countdown.
                mTvCanPayTime.setText(R.string.order_close);
                mOutOfDate = true;
                EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");//刷新订单页面信息
                EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
            }
        }
    }

    /**
     * Static, with a WeakReference, so queued Alipay results and countdown posts do not keep a
     * finished activity reachable; if the activity is gone, the message is dropped.
     */
    private static class PayOrderHandler extends Handler {
        private final WeakReference<PayOrderActivity> mActivity;

        PayOrderHandler(PayOrderActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PayOrderActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.showShort(activity, R.string.pay_success);
                            activity.payOrdersSuccess("");
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // The pending case shows only a hint and keeps the payment layout.
                                ToastUtils.showShort(activity, R.string.in_pay_hint);
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                ToastUtils.showShort(activity, R.string.pay_failed);
                                activity.payOrdersFailure(mActivity.get().getString(R.string.pay_failed));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always posts CloseStockpileGoodsActivity; it finishes while mIsCanBack holds and is
        // consumed with no other effect after a successful payment.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("", "CloseStockpileGoodsActivity");
            if (mIsCanBack) {
                finish();
                return false;
            } else
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the presenter and unregisters from EventBus; removeCallbacksAndMessages(null)
        // then drops any Alipay result or countdown tick still queued.
        mPaymentPresenter.destroy();
        EventBus.getDefault().unregister(this);
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(payThread);
                mHandler.removeCallbacks(mCountDown);
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pay_info is the order string for PayTask; when empty, the balance fallback runs.
     */
    public class AlipayInfoResult {
        public String pay_info;
    }

    /**
     * pay_info holds the JSON that wxPayOrder parses.
     */
    public class WXPayInfoResult {
        String pay_info;
    }

    /**
     * Says which order kinds may use Alipay; read only by updatePayTypeUI.
     */
    public class OrderLimitInfo {
        boolean global_order_alipay;
        boolean inland_order_alipay;
    }

    /**
     * Remaining payment time in seconds, read by getOrderCanPayTimesSuccess.
     */
    public class OrderTime {
        long canPayTimes;
    }

    /**
     * express_total_amount feeds mShipMoney; total_amount feeds the displayed total and
     * mOrderAmount.
     */
    public class OrderCostAmount {
        double express_total_amount;
        double total_amount;
    }
}
