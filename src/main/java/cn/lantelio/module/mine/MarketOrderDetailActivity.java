/*
 * Shows the details of one order, whose number arrives in the intent extra "order_no". initView
 * reads that number, and initData sends it to MarketOrderPresenter. The anonymous
 * IMarketOrdersDetailView callback fills the text views and moves the shared LoadDataView between
 * loading, success, failure and no-network states. initData uses both mLoadDataView and
 * marketOrderPresenter, so getLoadView and initPresenter must have run before it or it fails on a
 * null field. The presenter is created in initPresenter and destroyed in onDestroy.
 */
package cn.lantelio.module.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.MarketOrderPresenter;
import cn.lantelio.module.mine.presenter.view.IMarketOrdersDetailView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.HashMap;

/**
 * 我的订单详情
 */
public class MarketOrderDetailActivity extends BaseActivity {
    @BindView(R.id.tv_store_address)
    TextView tvOrderAddress;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_text_discount)
    TextView tvTextDiscount;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private LoadDataView mLoadDataView;
    /**
     * Read only from the intent extra. It stays null when there is no intent, and then initData
     * sends no request.
     */
    private String orderNo;
    private MarketOrderPresenter marketOrderPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_market_order_detail;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llContent;
    }

    @Override
    protected void initView() {
        // Without an intent, orderNo keeps its null default, and the load view stays in its START
        // state because no request is made.
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("order_no");
        }
        bkToolbar.getBtnLeft().setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        mLoadDataView.changeStatusView(ViewStatus.START);
        // Read once, before the request, and captured by the callback. The returned object is cast
        // to int, so the stored value must be an Integer.
        int vipNum = (int) SPUtils.get(this, "vipLevel", 0);
        // An empty or null order number skips the request entirely, so no callback ever changes
        // the START status.
        if (!TextUtils.isEmpty(orderNo)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderNo", orderNo);
            marketOrderPresenter.getMarketOrderDetail(map, new IMarketOrdersDetailView() {
                @Override
                public void getOrdersDetailSuccess(StorePayInfoProtocol storePayInfoProtocol) {
                    // A success call with a null payload is shown as a failure, not as an empty
                    // page.
                    if (storePayInfoProtocol != null) {
                        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        if (!TextUtils.isEmpty(storePayInfoProtocol.store_address)) {
                            // The address is wrapped in parentheses, for example "(A)". When the
                            // address is empty, the view keeps its layout text.
                            tvOrderAddress.setText("(" + storePayInfoProtocol.store_address + ")");
                        }
                        tvPayAmount.setText(String.format("\u00a5%s", PriceUtil.parsePrice(storePayInfoProtocol.pay_amount)));
                        // The discount row and its label appear only for a VIP level above 0
                        // together with a positive discount. For example, vipNum 0 with
                        // discount_amount 5 hides both views.
                        if (vipNum > 0 && storePayInfoProtocol.discount_amount > 0) {
                            tvDiscountAmount.setVisibility(View.VISIBLE);
                            tvTextDiscount.setVisibility(View.VISIBLE);
                            tvDiscountAmount.setText(String.format("\u00a5%s", PriceUtil.parsePrice(storePayInfoProtocol.discount_amount)));
                        } else {
                            tvDiscountAmount.setVisibility(View.GONE);
                            tvTextDiscount.setVisibility(View.GONE);
                        }
                        tvOrderNo.setText(storePayInfoProtocol.order_no);
                        tvCreateTime.setText(storePayInfoProtocol.create_time);
                        // 支付方式：10余额 20支付宝支付 30微信支付
                        switch (storePayInfoProtocol.pay_way) {
                            // Codes other than "10", "20" and "30" match no case, so tvPayWay
                            // keeps whatever text it had.
                            case "10":
                                tvPayWay.setText("账户余额");
                                break;
                            case "20":
                                tvPayWay.setText("支付宝");
                                break;
                            case "30":
                                tvPayWay.setText("微信");
                                break;
                        }
                    } else {
                        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }

                @Override
                public void getOrdersDetailFailure(String msg) {
                    mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShort(MarketOrderDetailActivity.this, msg);
                }

                @Override
                public void onLoginInvalid(String message) {
                    // The status is set to SUCCESS to remove the loading view before the re-login
                    // dialog appears. Clicking that dialog closes this screen.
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
                    ToastUtils.showShort(MarketOrderDetailActivity.this, message);
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
            });
        }
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadDataView = loadView;
        // The error view's retry calls initData again, which resets the status to START and
        // repeats the same request.
        mLoadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void initPresenter() {
        marketOrderPresenter = new MarketOrderPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class tears down. It was created in
        // initPresenter, so it is not null here.
        marketOrderPresenter.destroy();
    }
}
