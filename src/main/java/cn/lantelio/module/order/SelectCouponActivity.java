/*
 * Shows the coupons that the order-confirmation screen passes in, lets the user pick one or redeem
 * a six-character exchange code, and posts the resulting CouponEvent over EventBus under the tag
 * cn.lantelio.getSelectCoupon. initData copies the order context from the Intent into fields:
 * ticket id, express company, delivery id, goods JSON and an optional integral goods id.
 * createOrder later rebuilds those fields into the request that re-prices the order after a
 * successful redemption. The adapter hands the user's pick to getCouponCallBack, which replaces
 * couponEvent, so the confirm button posts whatever the adapter last handed over. A successful
 * redemption refreshes the list from the confirm-order response and clears isExCHANGE, so leaving
 * by back also posts the event.
 */
package cn.lantelio.module.order;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.module.mine.presenter.MyCouponPresenter;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;
import cn.lantelio.module.mine.presenter.view.IMyCouponView;
import cn.lantelio.module.order.adapter.SelectCouponAdapter;
import cn.lantelio.module.order.presenter.ConfirmOrderNewPresenter;
import cn.lantelio.module.order.presenter.view.IConfirmOrderViewNew;
import cn.lantelio.module.order.protocol.CouponEvent;
import cn.lantelio.module.order.protocol.ShoppingTicketListProtocl;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Lets the user pick a coupon for an order being confirmed, or add one by exchange code, and
 * reports the choice back over EventBus under the tag "cn.lantelio.getSelectCoupon".
 */
public class SelectCouponActivity extends BaseActivity implements SelectCouponAdapter.GetCoupon {
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.et_exchange_code)
    EditText etExchangeCode;
    @BindView(R.id.bt_exchange)
    Button btExchange;
    @BindView(R.id.conversion)
    LinearLayout conversion;
    @BindView(R.id.tv_select_check)
    IconfontTextView tvSelectCheck;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    /**
     * Built in initData and given this activity as its GetCoupon callback through getCouponData.
     * createOrder refreshes it in place.
     */
    SelectCouponAdapter adapter;
    @BindView(R.id.bt_define)
    Button btDefine;
    @BindView(R.id.ll_context)
    LinearLayout llContext;
    private ConfirmOrderNewPresenter confirmOrderPresenter;
    private MyCouponPresenter mPresenter;
    private LoadDataView mLoadDataView;
    private BKProgressDialog loadingProgress;
    /**
     * Starts empty so the adapter still gets a list when the Intent carries no tickets.
     */
    private ArrayList<ShoppingTicketListProtocl> shoppingTickList = new ArrayList<>();
    /**
     * Read from the Intent only together with a ticket list. It is handed to the adapter as the
     * preselected position string.
     */
    private String defalut_coupon_postion = "";
    /**
     * Created fresh in initView and replaced by each getCouponCallBack. It is the object that the
     * confirm button and back press post.
     */
    private CouponEvent couponEvent;
    /**
     * Stays 1 until a code is redeemed successfully, then becomes 0. onBackPressed posts
     * couponEvent only when it is 0.
     */
    private int isExCHANGE=1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (confirmOrderPresenter != null) {
            confirmOrderPresenter.destroy();
        }
        // Each presenter is destroyed only if initPresenter created it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llContext;
    }

    @Override
    protected void initView() {
        // The progress shown by the exchange button is dismissed in exchangeCode's exchange,
        // network and login callbacks.
        loadingProgress = new BKProgressDialog(this);
        couponEvent = new CouponEvent();
        btExchange.setOnClickListener(view -> {
            // Only a trimmed length of exactly 6 is sent. For example, " ABC123 " passes as
            // ABC123, while "ABC12" shows a toast and makes no request.
            if (etExchangeCode.getText().toString().trim().length() != 6) {
                ToastUtils.showShort(this, "请输入正确的6位兑换码");
            } else {
                loadingProgress.show();
                exchangeCode();
            }
        });
        tbBKToolbar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tbBKToolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirectionsDiaLog();
            }
        });
        btDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this path sets isConfirm to 1. The back-press post sends the event as the
                // adapter left it.
                couponEvent.setIsConfirm(1);
                EventBus.getDefault().post(couponEvent, "cn.lantelio.getSelectCoupon");
                finish();
            }
        });
    }

    /**
     * Only reached through the static LayoutInflater.from call in showDirectionsDiaLog.
     */
    private LayoutInflater mInflater;

    @Override
    protected void initData() {
        // Copies each extra into its field only when present, so a missing extra leaves that field
        // null. The load view's error listener also reruns this method, which rebuilds the adapter
        // from the same Intent.
        if (getIntent().getStringExtra("usedShoppingTicketId") != null) {
            if (getIntent().getStringExtra("usedShoppingTicketId") != null) {
                usedShoppingTicketId = getIntent().getStringExtra("usedShoppingTicketId");
            }
        }
        if (getIntent().getStringExtra("express_companyid") != null) {
            express_companyid = getIntent().getStringExtra("express_companyid");
        }
        if (getIntent().getStringExtra("deliver_id") != null) {
            addressId = getIntent().getStringExtra("deliver_id");
        }
        if (getIntent().getStringExtra("goods_info") != null) {
            goods_info = getIntent().getStringExtra("goods_info");
        }

        if (getIntent().getStringExtra("integralGoodsId") != null) {
            integralGoodsId = getIntent().getStringExtra("integralGoodsId");
        }

        if (getIntent().getStringExtra("integralGoodsId") != null) {
            integralGoodsId = getIntent().getStringExtra("integralGoodsId");
        }

        if (getIntent().getSerializableExtra("shoppingTicketList") != null) {
            shoppingTickList = (ArrayList<ShoppingTicketListProtocl>) getIntent().getSerializableExtra("shoppingTicketList");
            defalut_coupon_postion = getIntent().getStringExtra("defalut_coupon_postion");
        }

        // An empty or absent list shows the empty state: an icon and one top message, with the
        // retry button and the lower text hidden.
        if (shoppingTickList != null && shoppingTickList.size() > 0) {
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        } else {
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            mLoadDataView.getLoadingEmptyBtn().setVisibility(View.GONE);
            mLoadDataView.getLoadingEmptyImageView().setImageResource(R.mipmap.wuyouhuiquan_icon);
            mLoadDataView.getLoadingEmptyTv().setVisibility(View.GONE);
            mLoadDataView.getLoadingEmptyTvTop().setText("暂无可用优惠券");
        }
        // The adapter is built even for an empty list, so createOrder's later refresh has an
        // adapter to update.
        adapter = new SelectCouponAdapter(SelectCouponActivity.this, shoppingTickList, defalut_coupon_postion);
        adapter.getCouponData(this);
        lvCoupon.setAdapter(adapter);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        // initData dereferences mLoadDataView, so the base class must call this before initData.
        mLoadDataView = loadView;
        mLoadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyCouponPresenter();
        confirmOrderPresenter = new ConfirmOrderNewPresenter();
    }

    /**
     * 兑换结果回调
     *
     * @param tickets
     */
    private void createOrder(String tickets) {
        // Pulls the couponList array out of the redemption payload. It then sends the stored order
        // context plus that array as "tickets" to confirmOrders, packed as one JSON string under
        // the map key "data". The request keys are usedShoppingTicketId, express_companyid,
        // deliver_id, the optional integralGoodsId, goods_info and tickets.
        JSONObject jsonObj = null;
        JSONArray couponList = null;
        try {
            jsonObj = new JSONObject(tickets);
            couponList = jsonObj.getJSONArray("couponList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObject data = new JsonObject();
        data.addProperty("usedShoppingTicketId", usedShoppingTicketId);
        data.addProperty("express_companyid", express_companyid);
        data.addProperty("deliver_id", addressId);
        // The integral goods id is added only when the Intent carried one. The value is read from
        // the Intent again, which holds the same string as the field.
        if (integralGoodsId != null) {
            data.addProperty("integralGoodsId", getIntent().getStringExtra("integralGoodsId"));
        }
        // goods_info is parsed and embedded as a JSON value, not quoted as a string, so it must
        // hold JSON text.
        data.add("goods_info", new JsonParser().parse(goods_info));
        data.add("tickets", new JsonParser().parse(couponList.toString()));

        HashMap<String, String> map = new HashMap<>();
        map.put("data", data.toString());

        confirmOrderPresenter.confirmOrders(map, new IConfirmOrderViewNew() {
            @Override
            public void confirmOrderSuccess(ConfirmNewOrderResultProtocol data) {
                // Uses the first order's ticket list, falling back to an empty list when there are
                // no orders or that list is null.
                ArrayList<ShoppingTicketListProtocl> newUi = data.orders != null && !data.orders.isEmpty() && data.orders.get(0).shoppingTicketList != null
                        ? data.orders.get(0).shoppingTicketList : new ArrayList<ShoppingTicketListProtocl>();
                if (newUi.size() > 0) {
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
                // post ends as the index of the last ticket whose selected is "1", or null if none
                // is. For example, selected flags 0,1,0,1 give "3".
                String post = null;
                if (newUi != null && newUi.size() > 0) {
                    for (int i = 0; i < newUi.size(); i++) {
                        if (newUi.get(i).selected.equals("1")) {
                            post = String.valueOf(i);
                        }
                    }
                }
                // The adapter gets the refreshed tickets, the selected index and all orders, then
                // redraws.
                adapter.setShoppingTickList(newUi, post, data.orders);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void confirmOrderFailure(String data) {
                ToastUtils.showShort(SelectCouponActivity.this, data);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(SelectCouponActivity.this, message);
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String message) {
            }
        });
    }

    /**
     * 兑换码兑换
     */
    private void exchangeCode() {
        // Sends the trimmed code under "code". Only the exchange, network and login callbacks act;
        // the coupon-list callbacks are empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", etExchangeCode.getText().toString().trim());
        mPresenter.getExchangeCoupon(map, new IMyCouponView() {
            @Override
            public void getCouponListSuccess(ArrayList<CouponItemProtocol> data, String flag) {
            }

            @Override
            public void getCouponListFailure(String data) {

            }

            @Override
            public void exchangeCouponSuccess(BaseProtocol data) {
                loadingProgress.dismiss();
                // On success the returned payload goes to createOrder to re-price the order, and
                // isExCHANGE becomes 0 so a later back press posts couponEvent. A success flag of
                // false takes the same toast path as a failure callback.
                if (data.success) {
                    ToastUtils.showShort(SelectCouponActivity.this, data.msg);
                    createOrder(data.data.toString());
                    isExCHANGE=0;

                } else {
                    exchangeCouponFailure(data.msg);
                }
            }

            @Override
            public void exchangeCouponFailure(String data) {
                loadingProgress.dismiss();
                ToastUtils.showShort(SelectCouponActivity.this, data);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadingProgress.dismiss();
                ToastUtils.showShort(SelectCouponActivity.this, message);
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadingProgress.dismiss();
                showLoginOther(message);
            }
        });
    }

    /**
     * Inflates the directions layout into an AlertDialog. It loads the coupon agreement page in
     * the dialog's WebView with JavaScript enabled, and the close icon dismisses it.
     */
    private void showDirectionsDiaLog() {
        View lContent = mInflater.from(this).inflate(R.layout.dialog_coupon_directions, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.setView(lContent).create();
        ImageView iv_close = (ImageView) lContent.findViewById(R.id.directions_close);
        WebView mWebView = (WebView) lContent.findViewById(R.id.directions_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://cdn.shop.example/ui/pc/agreement/coupon-agreement.html");

        dialog.show();

        // Returning true after loadUrl keeps links clicked inside the page in this same WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first. It then posts couponEvent only after a redemption,
        // and otherwise calls finish.
        super.onBackPressed();
        if (isExCHANGE==0) {
            EventBus.getDefault().post(couponEvent, "cn.lantelio.getSelectCoupon");
        } else {
            finish();
        }

    }

    @Override
    public void getCouponCallBack(CouponEvent couponEvent) {
        // The adapter calls this through GetCoupon whenever a selection is made.
        this.couponEvent = couponEvent;
    }

    /**
     * Order context filled from the Intent in initData and sent back in createOrder's request.
     */
    private String usedShoppingTicketId;
    private String express_companyid;
    private String addressId;
    private String goods_info;
    private String integralGoodsId;
}
