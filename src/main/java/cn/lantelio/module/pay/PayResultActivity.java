/*
 * Shows the outcome of a store payment and hands a result code back to the launching screen. The
 * "Success" intent extra picks the branch: on success, initData asks PayResultPresenter for the
 * order named by "OrderOn" and showStorePayInfo fills the success panel; otherwise only the
 * failure panel is shown. loadDataView and presenter come from getLoadView and initPresenter and
 * must be set before initData runs, or they are null there. Every exit path (toolbar back, the two
 * buttons, system back) sets CLOSE_ACTIVITY or GO_BACK_PAY before finishing, so the caller can
 * tell closing from retrying.
 */
package cn.lantelio.module.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.pay.presenter.PayResultPresenter;
import cn.lantelio.module.pay.presenter.view.IPayResultView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.JsonObject;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.bkToolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.btnPayAgain)
    Button btnPayAgain;
    @BindView(R.id.llPayFailure)
    LinearLayout llPayFailure;
    @BindView(R.id.svPaySuccess)
    ScrollView svPaySuccess;
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvSpareMoney)
    TextView tvSpareMoney;
    @BindView(R.id.llSpareMoney)
    LinearLayout llSpareMoney;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvPlaceOrderTime)
    TextView tvPlaceOrderTime;
    @BindView(R.id.tvPayWay)
    TextView tvPayWay;
    @BindView(R.id.tvMartAddress)
    TextView tvMartAddress;
    @BindView(R.id.llPayVIP)
    LinearLayout llPayVIP;
    @BindView(R.id.btnPayVIP)
    Button btnPayVIP;

    /**
     * Load-state view handed over by getLoadView; initData moves it through START, SUCCESS,
     * FAILURE and NOTNETWORK.
     */
    private LoadDataView loadDataView;
    private PayResultPresenter presenter;
    /**
     * Used only by the VIP button: shown before the login check and dismissed in each of the four
     * IWebView callbacks.
     */
    private BKProgressDialog bkProgressDialog;

    /**
     * Result codes read by the launching screen; btnClose is the only path that reports
     * CLOSE_ACTIVITY, and every other exit reports GO_BACK_PAY.
     */
    private static final int CLOSE_ACTIVITY = 2 ;
    private static final int GO_BACK_PAY = 3 ;

    @Override
    protected int layoutId() {
        return cn.lantelio.R.layout.activity_pay_result;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // The load-state view is attached to the success panel, so loading and error states
        // replace only that panel and leave the failure layout alone.
        return (ViewGroup) findViewById(R.id.svPaySuccess);
    }

    @Override
    protected void initView() {
        bkProgressDialog=new BKProgressDialog(this);
        bkProgressDialog.setShowBackground(false);
        // Toolbar back and btnPayAgain report the same code as the system back key.
        bkToolbar.getBtnLeft().setOnClickListener(v -> {
            setResult(GO_BACK_PAY);
            finish();
        });

        btnClose.setOnClickListener(v -> {
            setResult(CLOSE_ACTIVITY);
            finish();
        });

        btnPayAgain.setOnClickListener(v -> {
            setResult(GO_BACK_PAY);
            finish();
        });

        // Opens the VIP page only through WebViewPresenter.checkLogin; the progress dialog stays
        // up until one of the callbacks fires.
        btnPayVIP.setOnClickListener(v -> {
            bkProgressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("title", "成为VIP会员");
            WebViewPresenter webViewPresenter = new WebViewPresenter();
            webViewPresenter.checkLogin(this, "http://m.shop.example/profile/open-vip", jsonObject.toString(), "成为VIP会员", false,
                    new IWebView() {
                @Override
                public void checkSuccess(String url) {
                    bkProgressDialog.dismiss();
                }

                @Override
                public void checkFailure(String msg) {
                    bkProgressDialog.dismiss();
                    ToastUtils.showShort(PayResultActivity.this, msg);
                }

                @Override
                public void onNetworkFailure(String message) {
                    bkProgressDialog.dismiss();
                    ToastUtils.showShort(PayResultActivity.this, message);
                }

                @Override
                public void onLoginInvalid(String message) {
                    bkProgressDialog.dismiss();
                    // An invalid login goes to the base-class login prompt instead of a toast.
                    showLoginOther(message);
                }
            });
        });
    }

    @Override
    protected void initData() {
        // A missing extra counts as a failed payment, since the default is false.
        boolean paySuccess = getIntent().getBooleanExtra("Success", false);
        if (paySuccess) {
            // START is set before the request, so the loading state stays until a callback
            // replaces it.
            loadDataView.changeStatusView(ViewStatus.START);
            String orderOn = getIntent().getStringExtra("OrderOn");
            presenter.getStoreOrder(orderOn, new IPayResultView() {
                @Override
                public void onGetStoreOrderSuccess(StorePayInfoProtocol storePayInfoProtocol) {
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    showStorePayInfo(storePayInfoProtocol);
                }

                @Override
                public void onGetStoreOrderFailure(String message) {
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void onLoginInvalid(String message) {
                    // finish is passed as the prompt's action, so the screen closes through the
                    // login prompt rather than staying on the loading panel.
                    showLoginOther(message, () -> finish());
                }

                @Override
                public void onNetworkFailure(String message) {
                    loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
            });
        } else {
            llPayFailure.setVisibility(View.VISIBLE);
            svPaySuccess.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the success panel from the fetched order. vipLevel is read from preferences with
     * default 0, so a missing value counts as a member. With vipLevel 0 and discount_amount 5, the
     * saving row shows and the VIP offer is hidden. With vipLevel -1, the saving row is hidden and
     * the offer shows. Both amounts pass through PriceUtil.parsePrice and get a ¥ prefix.
     */
    private void showStorePayInfo(StorePayInfoProtocol storePayInfo) {
        int vipLevel = (int) SPUtils.get(this, "vipLevel", 0);
        // Success sets this panel visible and hides the failure one, so only one panel shows after
        // a load.
        svPaySuccess.setVisibility(View.VISIBLE);
        llPayFailure.setVisibility(View.GONE);
        tvMartAddress.setText(String.format("(%s)", storePayInfo.store_address));
        tvPayMoney.setText(String.format("¥%s", PriceUtil.parsePrice(storePayInfo.pay_amount)));
        llSpareMoney.setVisibility(vipLevel >= 0 && storePayInfo.discount_amount > 0 ? View.VISIBLE : View.GONE);
        // The saving text is set even when its row is hidden.
        tvSpareMoney.setText(String.format("¥%s", PriceUtil.parsePrice(storePayInfo.discount_amount)));
        tvOrderNumber.setText(storePayInfo.order_no);
        tvPlaceOrderTime.setText(storePayInfo.create_time);
        tvPayWay.setText(transformPayWay(storePayInfo.pay_way));
        llPayVIP.setVisibility(vipLevel >= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        this.loadDataView = loadView;
    }

    @Override
    protected void initPresenter() {
        presenter = new PayResultPresenter();
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        setResult(GO_BACK_PAY);
        super.onBackPressed();
    }

    /**
     * Maps the pay_way code to a display label. "10", "20" and "30" each have a label, and any
     * other code falls back to the label used for "10". A null code throws NullPointerException in
     * the string switch.
     */
    private String transformPayWay(String way) {
        String payWay = "账户余额";
        switch (way) {
            case "10":
                payWay = "账户余额";
                break;
            case "20":
                payWay = "支付宝";
                break;
            case "30":
                payWay = "微信";
                break;
        }
        return payWay;
    }

}
