/*
 * Shows a payment-code screen. It lists the pay ways stored in the local database alongside a QR
 * code and a bar code that PayPresenter builds from a stored secret, while the presenter polls for
 * the result of a store payment. Each poll result goes to distributePayWay, which opens
 * PayResultActivity, offers other pay ways in a popup when the balance is short, or hands the
 * order to the Alipay SDK or the WeChat SDK. Their answers come back through PayHandler and an
 * EventBus subscriber. Every code refresh restarts polling, and result pages report back through
 * onActivityResult.
 */
package cn.lantelio.module.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.common.protocol.AccountItem;
import cn.lantelio.common.protocol.PayInfo;
import cn.lantelio.greendao.ConfigInfoDao;
import cn.lantelio.greendao.PayWayDao;
import cn.lantelio.greendao.entity.ConfigInfo;
import cn.lantelio.greendao.entity.PayWay;
import cn.lantelio.module.pay.adapter.PayAdapter;
import cn.lantelio.module.pay.adapter.PayWayDrawerAdapter;
import cn.lantelio.module.pay.adapter.PayWayDrawerSpaceItemDecoration;
import cn.lantelio.module.pay.adapter.PayWaySpaceItemDecoration;
import cn.lantelio.module.pay.algorithm.ZalnolixPayCodeAlgorithm;
import cn.lantelio.module.pay.presenter.PayPresenter;
import cn.lantelio.module.pay.presenter.SecretPresenter;
import cn.lantelio.module.pay.presenter.view.IPayView;
import cn.lantelio.module.pay.presenter.view.ISecretView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.PayResult;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.ExpandRecyclerView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements IPayView, ISecretView, View.OnClickListener {
    /**
     * This is the message code PayHandler reacts to; alipayOrder posts it with the SDK result
     * string as the message object.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Request code for PayResultActivity. CLOSE_ACTIVITY and GO_BACK_PAY are the result codes
     * onActivityResult compares against; they are not request codes.
     */
    private static final int OPEN_PAY_RESULT_ACTIVITY = 1;
    private static final int CLOSE_ACTIVITY = 2;
    private static final int GO_BACK_PAY = 3;
    /**
     * Equals 512, which keeps it apart from request code 1. onActivityResult copies it into flag
     * so that onResume can tell a return from the bar-code page.
     */
    private static final int BAR_CODE_REQUEST = 1 << 9;

    @BindView(R.id.bkToolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.rvPayWay)
    RecyclerView rvPayWay;

    private LoadDataView loadDataView;

    private PayPresenter payPresenter;
    private SecretPresenter secretPresenter;

    private double accountSum;
    /**
     * Starts as "10", the pay_way value that distributePayWay handles by polling. It changes when
     * a pay way is picked in the list or in the popup, and refreshCodeImg parses it as an int.
     */
    private String payWayCode = "10";
    private String paymentCode;
    private String orderNo;

    private List<PayWay> payWayList = new ArrayList<>();
    private PayAdapter payAdapter;
    private IWXAPI api;
    private PopupWindow popupWindow;
    /**
     * Set to true just before the popup is dismissed by picking a pay way. This stops the dismiss
     * listener from opening a failure result page, and the listener resets it to false after each
     * dismiss.
     */
    private boolean payWayWindowFlag = false;
    /**
     * Holds BAR_CODE_REQUEST only between onActivityResult and the next onResume, which clears it.
     */
    private int flag;
    private PayHandler payHandler = new PayHandler(this);

    /**
     * Static, and it refers to the activity only weakly, so a queued SDK result does not keep a
     * destroyed activity alive. If the activity has already been collected, the message is
     * dropped.
     */
    private static class PayHandler extends Handler {
        private final WeakReference<PayActivity> mActivity;

        PayHandler(PayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功
                            activity.startPayResult(true, activity.orderNo);
                            // Finishing right after starting the success page leaves only the
                            // result page on screen.
                            activity.finish();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 支付结果确认中
                            Toast.makeText(activity, R.string.in_pay_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他原因导致支付失败
                            Toast.makeText(activity, R.string.pay_failed, Toast.LENGTH_SHORT).show();
                            // A failed payment opens the result page without an order number and
                            // keeps this activity. A "8000" status does neither; it only shows a
                            // toast and polling continues.
                            activity.startPayResult(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        ViewGroup v = (ViewGroup) findViewById(R.id.rvPayWay);
        return v;
    }

    @Override
    protected void initView() {
        // FLAG_SECURE stops the window content, including the payment code, from appearing in
        // screenshots or on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bkToolbar.getBtnLeft().setOnClickListener(v -> finish());
        bkToolbar.getBtnRight().setOnClickListener(v -> {
            Intent intent = new Intent(this, WebUrlActivity.class);
            intent.putExtra("title", "使用须知");
            intent.putExtra("posturl", "http://cdn.shop.example/ui/mobile/html/martOrderList.html");
            startActivity(intent);
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This applies only while this window is shown.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(lp);
    }

    @Override
    protected void initData() {
        // The registration is paired with the unregister in onDestroy. It needs payPresenter and
        // loadDataView to be set already by initPresenter and getLoadView.
        EventBus.getDefault().register(this);
        initWXAPI();
        initPayWay();
        // When offline, no balance or polling request is made; the adapter is only told there is
        // no network.
        if (NetUtils.isConnected(this)) {
            loadDataView.changeStatusView(ViewStatus.START);
            payPresenter.getAccountBalance();
            payPresenter.startGetPayResult();
        } else {
            payAdapter.setNoNetwork(true);
        }
    }

    private void initPayWay() {
        // The VIP level read from preferences defaults to 0 when it is absent.
        int vipLevel = (Integer) SPUtils.get(this, "vipLevel", 0);
        payAdapter = new PayAdapter();
        payAdapter.setDataList(payWayList);
        payAdapter.setVipLevel(vipLevel);
        // Picking a pay way and tapping refresh both regenerate the code. Showing the code opens
        // BarCodeActivity for result, so that onResume can skip the refresh on return.
        payAdapter.setOnClick(new PayAdapter.OnClick() {
            @Override
            public void onItemClick(int position, PayWay payWay) {
                payWayCode = payWay.getValue();
                refreshCodeImg();
            }

            @Override
            public void onRefreshCodeClick() {
                refreshCodeImg();
            }

            @Override
            public void onShowCodeClick() {
                Intent intent = new Intent(PayActivity.this, BarCodeActivity.class);
                intent.putExtra("PaymentCode", paymentCode);
                startActivityForResult(intent, BAR_CODE_REQUEST);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayWay.setHasFixedSize(true);
        rvPayWay.addItemDecoration(new PayWaySpaceItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvPayWay.setLayoutManager(layoutManager);
        rvPayWay.setAdapter(payAdapter);
        loadPayWay();
    }

    /**
     * Reloads into the same list instance that the adapter and the popup adapter share, so
     * notifyDataSetChanged is enough to update the list.
     */
    private void loadPayWay() {
        PayWayDao payWayDao = app().getDaoSession().getPayWayDao();
        payWayList.clear();
        payWayList.addAll(payWayDao.loadAll());
        payAdapter.notifyDataSetChanged();
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
    }

    @Override
    protected void initPresenter() {
        payPresenter = new PayPresenter(this);
        secretPresenter = new SecretPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 从条码页返回时不刷新付款码
        if (flag != BAR_CODE_REQUEST) {
            refreshCodeImg();
        }
        flag = 0;
    }

    /**
     * Restarts code generation for the current payWayCode.
     */
    private void refreshCodeImg() {
        try {
            ConfigInfoDao configInfoDao = app().getDaoSession().getConfigInfoDao();
            String userId = (String) SPUtils.get(this, "basic_user_id", "");
            List<ConfigInfo> paySecrets = configInfoDao.queryBuilder().where(ConfigInfoDao.Properties.Key.eq("PAY_SECRET")).list();
            List<ConfigInfo> validTimes = configInfoDao.queryBuilder().where(ConfigInfoDao.Properties.Key.eq("VALID_TIME")).list();
            // Stops both the old code generator and polling, then starts polling again, so each
            // refresh begins a fresh poll cycle.
            payPresenter.stopCreateCode();
            payPresenter.stopGetPayResult();
            payPresenter.startGetPayResult();
            // VALID_TIME rows are only checked for presence. If either key is missing and the
            // device is online, the secret is requested instead; onGetUserSecretSuccess then calls
            // this method again.
            if (!CollectionUtil.isEmpty(paySecrets) && !CollectionUtil.isEmpty(validTimes)) {
                // The first PAY_SECRET row is used, and the code is drawn at 600 by 600 with the
                // logo bitmap. A non-numeric payWayCode makes parseInt throw, which the catch
                // below absorbs, leaving the previous code in place.
                payPresenter.startCreateCode(paySecrets.get(0).getValue(), Integer.parseInt(payWayCode), userId, 600, 600, BitmapFactory.decodeResource(getResources(), R.mipmap.code_zalnolix_logo));
                LogUtils.show("CodeInfo", "用户ID:" + userId + " - 支付类型:" + payWayCode);
            } else if (NetUtils.isConnected(this)) {
                secretPresenter.getUserSecretSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Builds a full-screen popup from the bottom that shows the amount due and lets the user pick
     * another pay way. The screen behind it is dimmed to half opacity until it is dismissed.
     */
    private void showPayWayWindow(StorePayInfoProtocol result) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pay_way_drawer, null, false);
        PayWayWindowViewHolder viewHolder = new PayWayWindowViewHolder(view);
        viewHolder.tvPayMoney.setText(String.format("需付款 ￥%s", PriceUtil.parsePrice(result.pay_amount)));
        // The warning appears only when the amount due exceeds the balance. The same test disables
        // the balance row in the popup list.
        if (result.pay_amount > accountSum) {
            viewHolder.tvMessage.setText("余额不足，请重新选择支付方式扫码支付");
        } else {
            viewHolder.tvMessage.setText("");
        }

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation((View) findViewById(R.id.llContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Closing the popup without choosing a way counts as a failed payment. Choosing a way sets
        // payWayWindowFlag first, so that dismissal opens no result page.
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(this, 1f, true);
            if (!payWayWindowFlag) {
                startPayResult(false);
            }
            payWayWindowFlag = false;
        });
        viewHolder.btnAlertClosePay.setOnClickListener(v -> popupWindow.dismiss());
        setBackgroundAlpha(this, 0.5f, false);

        PayWayDrawerAdapter payWayDrawerAdapter = new PayWayDrawerAdapter();
        payWayDrawerAdapter.setDataList(payWayList);
        payWayDrawerAdapter.setBalance(accountSum);
        payWayDrawerAdapter.setDisableBalance(result.pay_amount > accountSum);
        payWayDrawerAdapter.setNoNetwork(!NetUtils.isConnected(this));
        // Choosing a way updates the main list's selection, restarts polling and regenerates the
        // code for the new way before the popup closes.
        payWayDrawerAdapter.setOnClick((position, payWay) -> {
            payWayWindowFlag = true;
            payWayCode = payWay.getValue();
            payAdapter.setSelPayWay(payWay.getValue());
            payPresenter.startGetPayResult();
            refreshCodeImg();
            popupWindow.dismiss();
        });
        // Vertical scrolling is turned off, so the popup list shows its items without scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.rvPayWay.setHasFixedSize(true);
        viewHolder.rvPayWay.addItemDecoration(new PayWayDrawerSpaceItemDecoration(this, LinearLayoutManager.VERTICAL));
        viewHolder.rvPayWay.setLayoutManager(layoutManager);
        viewHolder.rvPayWay.setAdapter(payWayDrawerAdapter);
    }

    @Override
    public void onGetUserSecretSuccess(PayInfo payInfo) {
        // Called after secretPresenter has fetched the secret. Both the code and the pay-way list
        // are rebuilt from the local database.
        refreshCodeImg();
        loadPayWay();
    }

    @Override
    public void onGetUserSecretFailure() {

    }

    @Override
    public void onLoginInvalid(String message) {
        showLoginOther(message, this::finish);
    }

    @Override
    public void onNetworkFailure(String message) {
        // On a network failure the loading view is only switched back to its normal state.
        loadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    public void onCreateCodeSuccess(String code, String formatCode, Bitmap qBitmap) {
        // The new code is kept both for BarCodeActivity and for the presenter. The bar code shown
        // is the encrypted form given by encryptPayCode, not the raw code.
        paymentCode = code;
        payPresenter.setPaymentCode(code);
        payAdapter.setPayCodeImg(qBitmap);
        payAdapter.setBarCode(ZalnolixPayCodeAlgorithm.encryptPayCode(code));
        payAdapter.notifyDataSetChanged();
        // The code is posted under this tag for any subscriber that shows the bar code, such as an
        // open bar-code page.
        EventBus.getDefault().post(code, "cn.lantelio.pay.refresh.bar.code");
    }

    @Override
    public void onCreateCodeFailure(String msg) {
    }

    @Override
    public void onGetAccountBalanceSuccess(AccountBalance accountBalance) {
        loadDataView.changeStatusView(ViewStatus.SUCCESS);
        List<AccountItem> account = accountBalance.account;
        // Only the first account with type "002" sets the balance. If none matches, accountSum
        // keeps its earlier value (0 at start), so the balance row is disabled.
        for (AccountItem accountItem : account) {
            if (accountItem.account_type.equals("002")) {
                accountSum = accountItem.account_balance;
                break;
            }
        }
        payAdapter.setBalanceValue(String.format("¥%s", PriceUtil.parsePrice(accountSum)));
        payAdapter.setDisableBalance(accountSum <= 0);
    }

    @Override
    public void onGetAccountBalanceFailure(String message) {
        loadDataView.changeStatusView(ViewStatus.SUCCESS);
        // When the balance request fails, the value is left blank and the balance row stays
        // enabled.
        payAdapter.setBalanceValue("");
        payAdapter.setDisableBalance(false);
    }

    @Override
    public void onGetStorePayInfoSuccess(BaseProtocol<StorePayInfoProtocol> result) {
        StorePayInfoProtocol storePayInfo = result.data;
        // A poll result missing any of pay_way, pay_status or pay_info is ignored, and nothing
        // restarts polling here.
        if (storePayInfo != null && storePayInfo.pay_way != null && storePayInfo.pay_status != null && storePayInfo.pay_info != null) {
            // For any way other than "10", polling stops before the order goes to an SDK. For
            // "10", polling goes on until distributePayWay sees status "1" or "2".
            if (!storePayInfo.pay_way.equals("10")) {
                payPresenter.stopGetPayResult();
            }
            distributePayWay(result.data);
        }
    }

    @Override
    public void onGetStorePayInfoFailure(String message) {
        // A failed poll simply starts polling again.
        payPresenter.startGetPayResult();
    }

    private void distributePayWay(StorePayInfoProtocol result) {
        orderNo = result.order_no;
        // An empty string is posted under the result tag for every result that reaches this point,
        // before any branch is taken.
        EventBus.getDefault().post("", "cn.lantelio.pay.result");
        switch (result.pay_way) {
            case "10":
                // Status "0" only logs, and polling continues. A pay_way or pay_status value not
                // listed here does nothing further.
                switch (result.pay_status) {
                    case "0":
                        LogUtils.show(PayActivity.class.getSimpleName(), "未支付");
                        break;
                    case "1":
                        payPresenter.stopGetPayResult();
                        startPayResult(true, orderNo);
                        finish();
                        break;
                    case "2":
                        payPresenter.stopGetPayResult();
                        // For example, with a balance of 10 and an amount of 25, the popup offers
                        // other ways. If the balance covers the amount, the failure page opens
                        // instead.
                        if (accountSum < result.pay_amount) {
                            showPayWayWindow(result);
                        } else {
                            startPayResult(false);
                        }
                        break;
                }
                break;
            case "20":
                alipayOrder(result.pay_info);
                break;
            case "30":
                wxPayOrder(result.pay_info);
                break;
        }
    }

    private void startPayResult(boolean flag) {
        startPayResult(flag, null);
    }

    /**
     * The order number is added only when it is non-empty, so the failure overload sends just the
     * Success flag. The answer comes back in onActivityResult under OPEN_PAY_RESULT_ACTIVITY.
     */
    private void startPayResult(boolean flag, String orderOn) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("Success", flag);
        if (!TextUtils.isEmpty(orderOn))
            intent.putExtra("OrderOn", orderOn);
        startActivityForResult(intent, OPEN_PAY_RESULT_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_PAY_RESULT_ACTIVITY) {
            // Any other result code from the result page leaves the activity open without
            // restarting polling.
            if (resultCode == CLOSE_ACTIVITY) {
                finish();
            } else if (resultCode == GO_BACK_PAY) {
                payPresenter.startGetPayResult();
            }
        } else if (requestCode == BAR_CODE_REQUEST) {
            flag = BAR_CODE_REQUEST;
        }
    }

    /**
     * 支付宝支付业务
     */
    private void alipayOrder(final String orderInfo) {
        // PayTask.pay blocks, so it runs on a new thread, and the result string reaches the main
        // thread through payHandler as SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void initWXAPI() {
        api = WXAPIFactory.createWXAPI(this.getApplication(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信支付业务
     */
    private void wxPayOrder(String content) {
        try {
            // A payload containing "retcode" is treated as an error, and its "retmsg" is shown.
            // Otherwise each PayReq field comes from a required key, so a missing key throws, and
            // the exception text is shown in a toast.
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
                // The outcome does not come back from this call. It arrives later through
                // onWxPayCallBack on the "cn.lantelio.pay_wx" tag.
                api.sendReq(req);
            } else {
                Toast.makeText(this, json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.pay_wx")
    private void onWxPayCallBack(BaseResp baseResp) {
        // 支付回调（类型 5 为微信支付）
        if (baseResp.getType() == 5) {
            // errCode 0 opens the success page with the current orderNo and closes this activity;
            // any other code opens the failure page.
            if (baseResp.errCode == 0) {
                startPayResult(true, orderNo);
                finish();
            } else {
                startPayResult(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed, the DAO session is closed and the EventBus subscription
        // opened in initData is removed.
        payPresenter.destroy();
        app().closeDaoSession();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class whose fields are filled by the generated binding class through ButterKnife.bind.
     * Those fields are package-private so that the binding can assign them directly.
     */
    public class PayWayWindowViewHolder {
        @BindView(R.id.btnAlertClosePay)
        ImageButton btnAlertClosePay;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvPayMoney)
        TextView tvPayMoney;
        @BindView(R.id.rvPayWay)
        ExpandRecyclerView rvPayWay;

        public PayWayWindowViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
