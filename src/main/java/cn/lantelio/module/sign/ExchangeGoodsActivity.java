/*
 * Shows the details of a goods item that can be bought with points and starts the exchange.
 * initView sizes the banner, wires the listeners and the progress dialog, and creates the adapter
 * over imgList. loadData asks ExchangeGoodsPresenter for the goods, and its callbacks fill the
 * page or set the load view's failure states. The exchange button asks for confirmation and calls
 * the presenter; on success, the order data goes to ConfirmOrderActivity. initView registers with
 * EventBus and onDestroy unregisters, and a tagged event closes the screen.
 */
package cn.lantelio.module.sign;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.sign.adapter.SignBannerViewPagerAdapter;
import cn.lantelio.module.sign.presenter.ExchangeGoodsPresenter;
import cn.lantelio.module.sign.presenter.view.IExchangeGoodsView;
import cn.lantelio.module.sign.protocol.GoodsInfoDTO;
import cn.lantelio.module.sign.protocol.OrderItemProtocol;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.utils.NetUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:    积分兑换商品详情页
 */
public class ExchangeGoodsActivity extends BaseActivity implements IExchangeGoodsView, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Used as the Context inside lambdas and dialogs, where a bare this would not name the
     * activity.
     */
    private ExchangeGoodsActivity instance = this;
    private String goodsId;
    /**
     * Null until getGoodsInfoSuccess receives data; the click handlers and exchange callbacks read
     * it.
     */
    private GoodsInfoDTO mGoodsInfo;
    /**
     * The same list object is handed to the adapter in initView, then cleared and refilled on each
     * successful load, followed by notifyDataSetChanged.
     */
    private List<GoodsInfoDTO.GoodsImg> imgList = new ArrayList<>();
    private ExchangeGoodsPresenter goodsPresenter;
    private LoadDataView mLoadView;//页面刷新管理者
    private BKProgressDialog mBKProgressDialog;
    private int width;
    private int height;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.rlLoadview)
    LinearLayout rlLoadview;
    @BindView(R.id.rlExchangeGoodsExLayout)
    RelativeLayout rlExchangeGoodsExLayout;
    @BindView(R.id.cvpParticulars)
    CustomViewPager cvpParticulars;
    @BindView(R.id.llExchangeGoodsBottomLayout)
    LinearLayout llExchangeGoodsBottomLayout;
    @BindView(R.id.rlExchangeGoodsTopVpPart)
    RelativeLayout rlExchangeGoodsTopVpPart;
    @BindView(R.id.llExchangeGoodsTopVpPoint)
    LinearLayout llExchangeGoodsTopVpPoint;
    @BindView(R.id.tvExchangeGoodsGoodsName)
    TextView tvExchangeGoodsGoodsName;
    @BindView(R.id.tvExchangeGoodsNeedsIntegral)
    TextView tvExchangeGoodsNeedsIntegral;
    @BindView(R.id.tvExchangeGoodsPlus)
    TextView tvExchangeGoodsPlus;
    @BindView(R.id.tvExchangeGoodsNeedsMoney)
    TextView tvExchangeGoodsNeedsMoney;
    @BindView(R.id.tvExchangeGoodsOriginalPrice)
    TextView tvExchangeGoodsOriginalPrice;
    @BindView(R.id.tvExchangeGoodsRemainCount)
    TextView tvExchangeGoodsRemainCount;
    @BindView(R.id.tvExchangeGoodsExInfo)
    TextView tvExchangeGoodsExInfo;
    @BindView(R.id.btExchangeGoods)
    Button btExchangeGoods;
    @BindView(R.id.btExchangeGoodsMakeIntegral)
    Button btExchangeGoodsMakeIntegral;

    private SignBannerViewPagerAdapter mAdapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Repaints every indicator dot, with green for the selected page and white for the rest. When
     * initPoint added no dots (one image), the loop does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        int childCount = llExchangeGoodsTopVpPoint.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = llExchangeGoodsTopVpPoint.getChildAt(i);
            if (i == position) {
                v.setBackgroundResource(R.drawable.point_green_bg);
            } else {
                v.setBackgroundResource(R.drawable.point_white_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full product page for mGoodsInfo. The first image is sent as a cover only
            // when the image list is not empty.
            case R.id.rlExchangeGoodsExLayout:
                Intent intent = new Intent(instance, CommodityParticularsActivity.class);
                intent.putExtra("goodsno", mGoodsInfo.goodsId);
                if (!mGoodsInfo.goodsImgs.isEmpty()) {
                    intent.putExtra("goodsCoverImg", mGoodsInfo.goodsImgs.get(0).goodsimg);
                }
                startActivity(intent);
                break;
            case R.id.btExchangeGoods:
                // Checks the network before showing the dialog, so the user is not asked to
                // confirm a request that cannot be sent.
                if (!NetUtils.isConnected(this)) {
                    ToastUtils.showLong(instance, "未连接到网络！");
                    return;
                }

                //点击兑换前二次确认
                new AlertDialog.Builder(instance)
                        .setTitle("提示")
                        .setMessage("确定要兑换吗？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            // Showing the progress dialog also disables the button through its
                            // show listener. Dismissing it in either exchange callback enables the
                            // button again.
                            mBKProgressDialog.show();
                            //商品兑换
                            if (goodsPresenter != null) {
                                //防止重复点击
                                btExchangeGoods.setEnabled(false);
                                // The presenter answers through getExchangeGoodsSuccess or
                                // getExchangeGoodsFailure.
                                goodsPresenter.exchangeGoods(mGoodsInfo.exchangeId);
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.btExchangeGoodsMakeIntegral:
                //签到答题页: 赚积分
                signQuestion();
                break;
            default:
                break;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_exchange_goods;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return rlLoadview;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        //初始化屏幕数据
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        //设置ViewPager的宽高
        ViewGroup.LayoutParams layoutParams = rlExchangeGoodsTopVpPart.getLayoutParams();
        layoutParams.width = width;
        // The banner height is 0.576 of the screen width. Multiplying before the integer division
        // keeps precision, so a width of 1080 gives 1080 * 576 / 1000 = 622 pixels.
        layoutParams.height = width * 576 / 1000;
        rlExchangeGoodsTopVpPart.setLayoutParams(layoutParams);

        //初始化商品ID
        goodsId = getIntent().getStringExtra("goodsId");
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.setShowBackground(false);
        // Ties the button's enabled state to the dialog, so the user cannot start a second
        // exchange while one request is pending.
        mBKProgressDialog.setOnDismissListener(dialog -> {
            if (btExchangeGoods != null) {
                btExchangeGoods.setEnabled(true);
            }
        });
        mBKProgressDialog.setOnShowListener(dialog -> {
            if (btExchangeGoods != null) {
                btExchangeGoods.setEnabled(false);
            }
        });


        //点击跳转商品详情
        rlExchangeGoodsExLayout.setOnClickListener(this);
        //添加删除线
        tvExchangeGoodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //抗锯齿
        tvExchangeGoodsOriginalPrice.getPaint().setAntiAlias(true);
        //点击兑换
        btExchangeGoods.setOnClickListener(this);
        //赚积分
        btExchangeGoodsMakeIntegral.setOnClickListener(this);

        tbBKToolbar.getBtnLeft().setOnClickListener((v) -> {
            finish();
        });

        //初始化广告栏适配器
        mAdapter = new SignBannerViewPagerAdapter(this, imgList);
        // The adapter starts with the empty imgList, and initViewPager refreshes it once images
        // arrive.
        cvpParticulars.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //加载页面刷新
        loadData();
    }

    /**
     * 初始化小点
     */
    public void initPoint() {
        // Clears old dots first, so a reload does not add a second set.
        llExchangeGoodsTopVpPoint.removeAllViews();
        int size = imgList.size();
        // Adds dots only for two or more images; one image needs no page indicator.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                View v = new View(instance);
                v.setBackgroundResource(R.drawable.point_white_bg);
                // The dots are 15 pixels square, with a 25 pixel right gap and 15 pixel vertical
                // margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.rightMargin = 25;
                params.topMargin = 15;
                params.bottomMargin = 15;
                llExchangeGoodsTopVpPoint.addView(v, params);
            }
            // Marks the first dot green to match page 0, which the pager shows first.
            llExchangeGoodsTopVpPoint.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        // Shows the loading state before any request, and the retry listener sets it again before
        // reloading.
        this.mLoadView.changeStatusView(ViewStatus.START);
        this.mLoadView.setErrorListner((View v) -> {
            mLoadView.changeStatusView(ViewStatus.START);
            loadData();
        });
    }

    /**
     * 发送加载页面请求
     */
    private void loadData() {
        //加载网络刷新页面
        if (goodsPresenter != null) {
            // Does nothing until initPresenter has created the presenter, so a call before that
            // sends no request.
            goodsPresenter.getGoodsInfo(goodsId);
        }
    }

    @Override
    protected void initPresenter() {
        goodsPresenter = new ExchangeGoodsPresenter(this);
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        // With images, this refreshes the adapter, rebuilds the dots and removes the placeholder
        // background. With none, it hides the whole banner area.
        if (imgList.size() != 0) {
            mAdapter.notifyDataSetChanged();
            initPoint();
            cvpParticulars.setOnPageChangeListener(this);
            rlExchangeGoodsTopVpPart.setBackground(null);
        } else {  //若没有图片地址,隐藏图片
            cvpParticulars.setVisibility(View.GONE);
            rlExchangeGoodsTopVpPart.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品信息成功
     *
     * @param goodsInfo GoodsInfoDTO
     */
    @Override
    public void getGoodsInfoSuccess(GoodsInfoDTO goodsInfo) {
        try {
            // A null result is reported as a parse failure, and the early return keeps the load
            // view from being set to SUCCESS.
            if (goodsInfo != null) {
                mGoodsInfo = goodsInfo;
                llExchangeGoodsBottomLayout.setVisibility(View.VISIBLE);
                //广告图片
                imgList.clear();
                imgList.addAll(mGoodsInfo.goodsImgs);
                initViewPager();
                //商品名称
                tvExchangeGoodsGoodsName.setText(mGoodsInfo.goodsName);
                //需要积分
                tvExchangeGoodsNeedsIntegral.setText(mGoodsInfo.needIntegral);
                //需要金额
                if (TextUtils.isEmpty(mGoodsInfo.needMoney) || mGoodsInfo.needMoney.equals("0.00元")) {
                    tvExchangeGoodsPlus.setVisibility(View.GONE);
                    tvExchangeGoodsNeedsMoney.setVisibility(View.GONE);
                } else {
                    tvExchangeGoodsPlus.setVisibility(View.VISIBLE);
                    tvExchangeGoodsNeedsMoney.setText(mGoodsInfo.needMoney);
                }
                //原价
                tvExchangeGoodsOriginalPrice.setText(mGoodsInfo.goodsPrice);
                //剩余量 num
                tvExchangeGoodsRemainCount.setText(mGoodsInfo.exchangeNumber);
                //兑换说明
                tvExchangeGoodsExInfo.setText(mGoodsInfo.explain);
                //兑换按钮文字
                btExchangeGoods.setText(mGoodsInfo.exchangeBtnText);
                //兑换按钮状态 0不可兑换1可兑换2已抢
                if (mGoodsInfo.exchangeFlag != null && mGoodsInfo.exchangeFlag.equals("0")) {
                    //不可兑换
                    btExchangeGoods.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    // Flag "0" (not exchangeable) greys the button and offers the earn-points
                    // button. Flag "1" enables exchange, and flag "2" (already taken) greys the
                    // button without the earn-points offer.
                    btExchangeGoods.setClickable(false);
                    btExchangeGoodsMakeIntegral.setVisibility(View.VISIBLE);
                } else if (mGoodsInfo.exchangeFlag != null && mGoodsInfo.exchangeFlag.equals("1")) {
                    //可兑换
                    btExchangeGoods.setBackgroundResource(R.drawable.btn_noradius_bg);
                    btExchangeGoods.setClickable(true);
                    btExchangeGoodsMakeIntegral.setVisibility(View.GONE);
                } else if (mGoodsInfo.exchangeFlag != null && mGoodsInfo.exchangeFlag.equals("2")) {
                    //已抢
                    btExchangeGoods.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btExchangeGoods.setClickable(false);
                    btExchangeGoodsMakeIntegral.setVisibility(View.GONE);
                } else {
                    // Any other flag, including null, is handled the same way as "0".
                    btExchangeGoods.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    btExchangeGoods.setClickable(false);
                    btExchangeGoodsMakeIntegral.setVisibility(View.VISIBLE);
                }
            } else {
                //解析异常
                getGoodsInfoFailure("数据解析失败！");
                return;
            }
        } catch (JsonSyntaxException e) {
            // A JSON error is only logged, and the load view is still set to SUCCESS below.
            e.printStackTrace();
        }
        //更新状态
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
    }

    /**
     * 获取商品信息失败
     *
     * @param msg String
     */
    @Override
    public void getGoodsInfoFailure(String msg) {
        ToastUtils.showLong(instance, msg);
        // mLoadView is null-checked because a failure can be reported before getLoadView has
        // stored it.
        if (mLoadView != null) {
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    /**
     * 兑换商品成功
     *
     * @param orderItems OrderItemProtocol
     */
    @Override
    public void getExchangeGoodsSuccess(OrderItemProtocol orderItems) {
        // Dismissing the dialog also re-enables the button through its dismiss listener, and the
        // button is then enabled directly as well.
        mBKProgressDialog.dismiss();
        btExchangeGoods.setEnabled(true);
        //列表数据
        JsonArray jsonArray = new JsonArray();
        //商品数据
        JsonObject dataJson = new JsonObject();
        //商品ID
        dataJson.addProperty("goods_id", TextUtils.isEmpty(orderItems.goods_id) ? "" : orderItems.goods_id);
        //商品数量
        dataJson.addProperty("amount", Integer.valueOf(orderItems.goods_amount));
        //蓄力单ID
        dataJson.addProperty("goods_reserve_id", orderItems.goods_reserve_id);
        //发货日期
        dataJson.addProperty("sendDate", orderItems.goods_send_date);
        //商品单价
        dataJson.addProperty("userPrice", orderItems.userPrice);
        // The order page takes a JSON array of items, so the single exchanged item is wrapped in a
        // one-element array.
        jsonArray.add(dataJson);

        //带着商品数据跳转到填写订单页面
        Intent intent = new Intent(instance, ConfirmOrderActivity.class);
        intent.putExtra("data", jsonArray.toString());
        // The extra is present with a fixed value, and it is passed together with the exchange id
        // in integralGoodsId.
        intent.putExtra("exchangeFlag", "exchangeFlag");
        intent.putExtra("integralGoodsId", mGoodsInfo.exchangeId);
        startActivity(intent);

    }

    /**
     * 兑换商品失败
     *
     * @param msg String
     */
    @Override
    public void getExchangeGoodsFailure(String msg) {
        mBKProgressDialog.dismiss();
        btExchangeGoods.setEnabled(true);
        // Only shows a toast when there is a message, while the button is unlocked in every case.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showLong(instance, msg);
    }

    @Override
    public void onLoginInvalid(String message) {
        // Shows the login-expired prompt, and its callback closes this page.
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                //关闭当前页面
                finish();
            }
        });
    }

    @Override
    public void onNetworkFailure(String message) {
        ToastUtils.showLong(instance, message);
        if (mLoadView != null) {
            // Uses the no-network state instead of FAILURE, so the load view can show a
            // network-specific screen.
            mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        }

    }

    /**
     * 前往签到问题: 赚积分
     */
    private void signQuestion() {
        // Opens the points guide in WebJSActivity with a fixed page address and title, keeping the
        // web view's own title bar.
        Intent intent = new Intent(this, WebJSActivity.class);
        intent.putExtra("postUrl", "http://cdn.mall.example/ui/mobile/html/Integral.html");
        intent.putExtra("title", "积分宝典");
        intent.putExtra("hasNoTitle", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, and unregistering from EventBus matches the register call in
        // initView.
        goodsPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each String posted under this tag. It ignores id and closes the
     * page if it is not already finishing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        if (!isFinishing()){
            finish();
        }
    }

}
