/*
 * Lets the user pick items from an order passed in the launching intent and split them into a
 * separate order, asking for extra postage first when the server reports one. The adapter reports
 * ticked and unticked rows through putItemMap and removeItemMap into itemIdsMap. On confirm, the
 * chosen item ids are joined into a comma list and the presenter is asked for the postage amount.
 * A positive amount opens a dialog leading to PayOrderActivity; zero or less calls splitOrder
 * directly. The joined ids string is shared by the amount request, splitOrder and the payment
 * intent, so it must be built first. A successful split, or RESULT_OK from payment, sets RESULT_OK
 * and closes the screen.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.OrderSplitAdapter;
import cn.lantelio.module.mine.presenter.SplitOrderPresenter;
import cn.lantelio.module.mine.presenter.protocol.Amountresult;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.view.ISpiltOrder;
import cn.lantelio.module.mine.presenter.view.ISplitOrderExpressView;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.BKDialog;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.progress.BKProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SplitOrderActivity extends BaseActivity implements OrderSplitAdapter.GetSplitCallBack{

    @BindView(R.id.order_number_textview)
    TextView tvOrderNo;
    @BindView(R.id.order_create_time_textview)
    TextView tvOrderTime;
    @BindView(R.id.order_address_textview)
    TextView tvOrderAddress;
    @BindView(R.id.goods_listview)
    ScrollListView lvGoods;
    @BindView(R.id.confirm_btn)
    TextView tvConfirm;
    @BindView(R.id.empty_layout)
    LinearLayout llEmptylayout;

    private String ids;
    private OrderSplitAdapter orderSplitAdapter;
    private List<OrderDetailItemProtocol> orderItemlist;
    private BKProgressDialog progressDialog;
    private SplitOrderPresenter splitOrderPresenter;
    private OrdersDetailProtocol ordersDetailProtocol;
    /**
     * Selected rows, keyed by adapter position to their item id, so re-ticking a row replaces its
     * entry and each row counts once.
     */
    private HashMap<Integer, String> itemIdsMap;
    /**
     * Reused on every confirm click to build the comma-separated id list.
     */
    private StringBuffer stringBuffre;
    private LoadDataView mLoadDataView;
    /**
     * Request code that lets onActivityResult recognise the postage payment result.
     */
    private int REQUEST_ORDER_PAY = 0x1234;

    @Override
    protected int layoutId() {
        return R.layout.activity_split_order;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llEmptylayout;
    }

    @Override
    protected void initView() {
        // May be null if the extra is absent, which is why initData checks it before use.
        ordersDetailProtocol = (OrdersDetailProtocol) getIntent().getSerializableExtra("data");
        itemIdsMap = new HashMap<>();
        stringBuffre = new StringBuffer();
        progressDialog = new BKProgressDialog(this);

        tvConfirm.setOnClickListener((v) -> {
            getSplitExpressAmount();
        });
    }

    private void getSplitExpressAmount() {
        // With nothing selected, only a toast is shown and no request or progress dialog starts.
        if (itemIdsMap.size() <= 0) {
            ToastUtils.showShort(this, "请选择需要拆单的商品 !");
        }else {
            progressDialog.show();
            // Clears text left from an earlier click so ids reflect only the current selection.
            stringBuffre.setLength(0);
            for (Map.Entry<Integer, String> entry : itemIdsMap.entrySet()) {
                stringBuffre.append(entry.getValue()).append(",");
            }
            // Drops the trailing comma, e.g. values "11" and "12" build "11,12," and give "11,12";
            // the map is non-empty here, so at least one comma exists. Order follows HashMap
            // iteration, not row order.
            ids = stringBuffre.toString().substring(0, stringBuffre.length() - 1);

            HashMap<String, String> map = new HashMap<>();
            map.put("order_no", ordersDetailProtocol.orderNo);
            map.put("itemIds", ids);

            splitOrderPresenter.getSplitExpressAmount(map, new ISplitOrderExpressView() {
                @Override
                public void splitExpressAmountSuccess(Amountresult amountresult) {
                    if (amountresult != null) {
                        double amount = amountresult.amount;
                        // The progress dialog stays up on the zero-amount path and is dismissed by
                        // splitOrder's callbacks; initDialog dismisses it on the postage path.
                        if (amount> 0) {
                            initDialog(amount);
                        }else {
                            splitOrder();
                        }
                    }
                }

                @Override
                public void splitExpressAmountFailure(String msg) {
                    progressDialog.dismiss();
                    ToastUtils.showShort(SplitOrderActivity.this, msg);
                }

                @Override
                public void onLoginInvalid(String message) {
                    progressDialog.dismiss();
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
                    ToastUtils.showShort(SplitOrderActivity.this, message);
                }
            });
        }
    }

    /**
     * Sends the ids built in getSplitExpressAmount, so it must only run after that method has
     * filled them.
     */
    private void splitOrder() {
        HashMap<String ,String > map = new HashMap<>();
        map.put("order_no",ordersDetailProtocol.orderNo);
        map.put("itemIds", ids);

        splitOrderPresenter.splitOrder(map, new ISpiltOrder() {
            @Override
            public void splitOrderFailure(String msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(SplitOrderActivity.this, msg);
            }

            @Override
            public void splitOrderSuccess(String content) {
                progressDialog.dismiss();
                // On success, the two EventBus posts carry tags that let other screens refresh the
                // order list and user info before this screen closes.
                if (content != null) {
                    ToastUtils.showShort(SplitOrderActivity.this ,content);
                    setResult(RESULT_OK);
                    EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
                    EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                    finish();
                }

            }

            @Override
            public void onLoginInvalid(String message) {
                progressDialog.dismiss();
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
                ToastUtils.showShort(SplitOrderActivity.this ,message);
            }
        });

    }

    /**
     * The postage amount is formatted by PriceUtil for the message and passed unformatted to the
     * payment screen.
     */
    private void initDialog(double amount) {
        progressDialog.dismiss();
        BKDialog bkDialog = new BKDialog(this ,"提示", "需要您重新支付 ￥" + PriceUtil.parsePrice(amount)+ " 的邮费!","取消","确认");
        bkDialog.show();
        bkDialog.setBkDialogCallBack(new BKDialog.BKDialogCallBack() {
            @Override
            public void leftOnClickCallback() {
                bkDialog.dismiss();
            }

            @Override
            public void rightOnClickCallback() {
                // The payment screen gets the order number, amount, selected ids and flag 1; its
                // result comes back through onActivityResult with REQUEST_ORDER_PAY.
                Intent intent = new Intent(SplitOrderActivity.this, PayOrderActivity.class);
                intent.putExtra("title" ,"支付邮费");
                intent.putExtra("orderno" ,ordersDetailProtocol.orderNo);
                intent.putExtra("amount", amount);
                intent.putExtra("orderItemId", ids);
                intent.putExtra("flag", 1);
                startActivityForResult(intent ,REQUEST_ORDER_PAY );
            }
        });

    }

    @Override
    protected void initData() {
        if (ordersDetailProtocol != null) {
            tvOrderNo.setText("订单号：" + ordersDetailProtocol.orderNo);
            tvOrderTime.setText("下单时间：" + ordersDetailProtocol.orderCreateTime);
            tvOrderAddress.setText("发货地：" + ordersDetailProtocol.shipAddress);

            orderItemlist = ordersDetailProtocol.orderList;
            // The adapter is only created when the order has items; with an empty list, the list
            // view stays without an adapter.
            if (orderItemlist.size() > 0) {
                orderSplitAdapter = new OrderSplitAdapter(this ,orderItemlist);
                orderSplitAdapter.setGetSplitCallBack(this);
                lvGoods.setAdapter(orderSplitAdapter);
            }

        }
        // Marks the load view successful even when no order data arrived.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadDataView = loadView;
        // Retrying from the error state simply reruns initData.
        mLoadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initPresenter() {
        splitOrderPresenter = new SplitOrderPresenter();
    }

    @Override
    public void putItemMap(int position, String orderItemId) {
        itemIdsMap.put(position, orderItemId);
    }

    @Override
    public void removeItemMap(int position) {
        itemIdsMap.remove(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes this screen; a cancelled payment leaves the selection
        // in place to try again.
        if (RESULT_OK == resultCode && requestCode == REQUEST_ORDER_PAY) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
