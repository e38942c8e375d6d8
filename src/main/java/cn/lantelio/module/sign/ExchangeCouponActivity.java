/*
 * Shows one coupon's details and lets the user exchange for it. The coupon id from the launching
 * intent goes to ExchangeCouponPresenter through loadData. The presenter answers through
 * getCouponInfoSuccess or getCouponInfoFailure, which fill the views, keep the DTO in mCouponInfo
 * and move the shared LoadDataView to SUCCESS or FAILURE. Pressing the exchange button checks the
 * network, asks for confirmation, shows the progress dialog and calls exchangeIntegral with the
 * stored DTO's couponId. The outcome comes back through getExchangeCouponSuccess,
 * getExchangeCouponFailure or onNetworkFailure, and each of these dismisses the progress dialog
 * and re-enables the button.
 */
package cn.lantelio.module.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.presenter.ExchangeCouponPresenter;
import cn.lantelio.module.sign.presenter.view.IExchangeCouponView;
import cn.lantelio.module.sign.protocol.CouponInfoDTO;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.google.gson.JsonSyntaxException;

/**
 * Acts as the view for ExchangeCouponPresenter and as the click listener for both bottom buttons,
 * so presenter callbacks and button clicks all arrive at this one instance.
 */
public class ExchangeCouponActivity extends BaseActivity implements IExchangeCouponView, View.OnClickListener {

    /**
     * Points at this activity so that lambdas and toasts can name it without the qualified
     * ExchangeCouponActivity.this form.
     */
    private ExchangeCouponActivity instance = this;
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.bt_coupon_makeIntegral) Button btCouponMakeIntegral;
    @BindView(R.id.tbBKToolbar) BKToolbar tbBKToolbar;
    @BindView(R.id.bt_coupon_exchangeIntegral) Button btCouponExchangeIntegral;
    /**
     * Read from the launching intent and used only for the info request; the exchange itself sends
     * the couponId taken from the loaded DTO.
     */
    private String couponId;
    private BKProgressDialog mBKProgressDialog;

    @BindView(R.id.ll_exchangeCoupon_bottomButton) LinearLayout llExchangeCouponBottomButton;
    @BindView(R.id.tv_info) TextView tvInfo;
    @BindView(R.id.tv_price_type) TextView tvPriceType;
    @BindView(R.id.tv_coupon_couponAmount) TextView tvCouponCouponAmount;
    @BindView(R.id.tv_coupon_content) TextView tvCouponContent;
    @BindView(R.id.tv_coupon_userRange) TextView tvCouponUserRange;
    @BindView(R.id.layout_select) LinearLayout layoutSelect;
    @BindView(R.id.tv_coupon_rang) TextView tvCouponRang;
    @BindView(R.id.tv_coupon_exchangeIntegral) TextView tvCouponExchangeIntegral;
    @BindView(R.id.tv_coupon_infoContent) TextView tvCouponInfoContent;


    @BindView(R.id.ll_exchangeCoupon_contentPart) LinearLayout llExchangeCouponContentPart;
    private LoadDataView mLoadView;
    /**
     * Holds the last non-null DTO passed to getCouponInfoSuccess and stays null until one arrives.
     */
    private CouponInfoDTO mCouponInfo;
    private ExchangeCouponPresenter couponPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_exchange_coupon;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return llExchangeCouponContentPart;
    }

    @Override
    protected void initView() {
        couponId = getIntent().getStringExtra("couponId");
        // The show and dismiss listeners disable and re-enable the exchange button, so it cannot
        // be pressed again while an exchange request is running; the null checks cover callbacks
        // that arrive while the button field is null.
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.setOnDismissListener((dialogInterface) -> {
            if (btCouponExchangeIntegral != null) {
                btCouponExchangeIntegral.setEnabled(true);
            }
        });
        mBKProgressDialog.setOnShowListener((dialogInterface) -> {
            if (btCouponExchangeIntegral != null) {
                btCouponExchangeIntegral.setEnabled(false);
            }
        });
        btCouponExchangeIntegral.setOnClickListener(this);
        btCouponMakeIntegral.setOnClickListener(this);
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> instance.finish());
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Keeps the loading view supplied by the base class and shows the START state. Its error
     * action resets it to START and repeats the request, so a failed load can be retried in place.
     */
    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        this.mLoadView.changeStatusView(ViewStatus.START);
        this.mLoadView.setErrorListner((View v) -> {
            this.mLoadView.changeStatusView(ViewStatus.START);
            loadData();
        });
    }

    /**
     * Does nothing until initPresenter has created the presenter; the answer arrives later through
     * getCouponInfoSuccess or getCouponInfoFailure.
     */
    private void loadData() {
        if (couponPresenter != null) {
            couponPresenter.getCouponInfo(couponId);
        }
    }

    @Override
    protected void initPresenter() {
        couponPresenter = new ExchangeCouponPresenter(this);
    }

    /**
     * Fills the detail views and sets the exchange button from exchangeErrorType. A null DTO is
     * passed on to getCouponInfoFailure and the method returns early, so the loading view ends in
     * FAILURE rather than SUCCESS.
     */
    @Override
    public void getCouponInfoSuccess(CouponInfoDTO mCouponInfo) {
        try {
            if (mCouponInfo != null) {
                this.mCouponInfo = mCouponInfo;
                llExchangeCouponBottomButton.setVisibility(View.VISIBLE);
                // Drops ".00" for display, so "12.00" is shown as "12" and "12.50" is shown
                // unchanged.
                tvCouponCouponAmount.setText(mCouponInfo.coupon_amount.contains(".00") ? mCouponInfo
                        .coupon_amount.replace(".00", "") : mCouponInfo.coupon_amount);
                tvCouponContent.setText(mCouponInfo.coupon_amount_text);
                tvCouponUserRange.setText(mCouponInfo.userRange);
                tvCouponRang.setText(mCouponInfo.rangeandaomunt);
                tvCouponExchangeIntegral.setText(mCouponInfo.exchange_integral);
                tvCouponInfoContent.setText(mCouponInfo.explain);
                btCouponExchangeIntegral.setText(mCouponInfo.message);
                // Only "0" leaves the button clickable with the normal background. "1", "2", null
                // and any unknown value gray it out and hide the earn button, while "3" grays it
                // out but shows the earn button. Clickability is set here and is separate from the
                // enabled flag that the progress dialog toggles.
                if (mCouponInfo.exchangeErrorType != null && mCouponInfo.exchangeErrorType.equals("0")) {
                    btCouponExchangeIntegral.setBackgroundResource(R.drawable.btn_noradius_bg);
                    btCouponExchangeIntegral.setClickable(true);
                    btCouponMakeIntegral.setVisibility(View.GONE);
                } else if (mCouponInfo.exchangeErrorType != null && mCouponInfo.exchangeErrorType
                        .equals("1")) {
                    btCouponExchangeIntegral.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btCouponExchangeIntegral.setClickable(false);
                    btCouponMakeIntegral.setVisibility(View.GONE);
                } else if (mCouponInfo.exchangeErrorType != null && mCouponInfo.exchangeErrorType
                        .equals("2")) {
                    btCouponExchangeIntegral.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btCouponExchangeIntegral.setClickable(false);
                    btCouponMakeIntegral.setVisibility(View.GONE);

                } else if (mCouponInfo.exchangeErrorType != null && mCouponInfo.exchangeErrorType
                        .equals("3")) {
                    btCouponExchangeIntegral.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btCouponExchangeIntegral.setClickable(false);
                    btCouponMakeIntegral.setVisibility(View.VISIBLE);
                } else {
                    btCouponExchangeIntegral.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btCouponExchangeIntegral.setClickable(false);
                    btCouponMakeIntegral.setVisibility(View.GONE);
                }
            } else {
                getCouponInfoFailure("数据解析失败！");
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
    }

    /**
     * Shows the message and puts the loading view into FAILURE, whose error action retries the
     * load.
     */
    @Override
    public void getCouponInfoFailure(String msg) {
        ToastUtils.showLong(instance, msg);
        mLoadView.changeStatusView(ViewStatus.FAILURE);
    }

    /**
     * Re-enables the button before showing the success dialog. The activity closes when that
     * dialog finishes, or at once if showing the dialog throws.
     */
    @Override
    public void getExchangeCouponSuccess() {
        mBKProgressDialog.dismiss();
        btCouponExchangeIntegral.setEnabled(true);
        try {
            new BKStateDialog(ExchangeCouponActivity.this, StateView.State.SUCCESS)
                    .setMessage("兑换成功！")
                    .setOnFinish(new BKStateDialog.Callback() {
                        @Override
                        public void onFinish() {
                            ExchangeCouponActivity.this.finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            ExchangeCouponActivity.this.finish();
        }
    }

    /**
     * The screen stays open after a failed exchange, and the button is enabled again so the user
     * can retry.
     */
    @Override
    public void getExchangeCouponFailure(String msg) {
        mBKProgressDialog.dismiss();
        ToastUtils.showLong(instance, msg);
        btCouponExchangeIntegral.setEnabled(true);
    }

    /**
     * Passes the message to the base class's showLoginOther and, unlike the other failure
     * callbacks, leaves the progress dialog and the button as they are.
     */
    @Override
    public void onLoginInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * Dismissing the progress dialog and re-enabling the button here means a request that fails on
     * the network does not leave the screen blocked.
     */
    @Override
    public void onNetworkFailure(String message) {
        mBKProgressDialog.dismiss();
        ToastUtils.showLong(instance, message);
        btCouponExchangeIntegral.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_coupon_exchangeIntegral:
                // The connectivity check runs before the confirm dialog, so a tap while offline
                // only shows a toast and sends nothing.
                if (!NetUtils.isConnected(ExchangeCouponActivity.this)) {
                    ToastUtils.showLong(instance, "未连接到到网络！");
                    return;
                }
                new AlertDialog.Builder(instance)
                        .setTitle("提示")
                        .setMessage("确定要兑换吗？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, (DialogInterface dialog, int which) -> {
                            // The progress dialog is shown first. Its show listener and the
                            // explicit call below both disable the button until a result callback
                            // enables it again.
                            mBKProgressDialog.show();
                            if (couponPresenter != null) {
                                btCouponExchangeIntegral.setEnabled(false);
                                // Uses the couponId from the loaded DTO rather than the intent
                                // extra.
                                couponPresenter.exchangeIntegral(mCouponInfo.couponId);
                            }
                        })
                        .create()
                        .show();

                break;
            case R.id.bt_coupon_makeIntegral:
                signQuestion();//赚积分
                break;
            default:
                break;
        }

    }

    /**
     * Opens WebJSActivity on a fixed page and passes its address, a title and hasNoTitle=false as
     * extras.
     */
    private void signQuestion() {
        Intent intent = new Intent(ExchangeCouponActivity.this, WebJSActivity.class);
        intent.putExtra("postUrl", "http://cdn.shop.example/ui/mobile/html/Integral.html");
        intent.putExtra("title", "积分宝典");
        intent.putExtra("hasNoTitle", false);
        startActivity(intent);
    }

    /**
     * Lets the presenter release its resources once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        couponPresenter.destroy();
    }

}
