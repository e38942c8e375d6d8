/*
 * Screen where the user picks a delivery date for a reserved goods item from a price calendar,
 * sets a price or bid and a quantity, and then adds the item to the cart or goes to order
 * confirmation. Startup loads the sale's first and last days and then one month of calendar
 * entries. The first entry's thbuyflag selects one of two modes: a fixed pre-order price (0 or 2),
 * or bidding, where the backend reports how many units match the bid. State such as mprice, count,
 * ppcount, thbuyflag and mdate is shared by every listener and network callback, and month
 * responses are cached as raw JSON in calMap.
 */
package cn.lantelio.module.goods;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.goods.adapter.QuotaStockAdapter;
import cn.lantelio.module.goods.presenter.GoodsDetailsPresenter;
import cn.lantelio.module.goods.presenter.ListCalendarPresenter;
import cn.lantelio.module.goods.presenter.view.IStockpileGoodsView;
import cn.lantelio.module.goods.presenter.view.ListCalendarView;
import cn.lantelio.module.goods.protocol.BidProtocol;
import cn.lantelio.module.goods.protocol.CollectionStatus;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.goods.protocol.ListCalendarProtocol;
import cn.lantelio.module.goods.protocol.MembershipPurchaseist;
import cn.lantelio.module.goods.protocol.ThsalebetweenDaysProtocol;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.shop.ShopCartActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.utils.webjs.JsShare;
import cn.lantelio.view.LanteLioTextWatcher;
import cn.lantelio.view.DeleteTextViewSingle;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyPopupWindow;
import cn.lantelio.widget.calendar.CalendarDay;
import cn.lantelio.widget.datepicker.CalendarView;
import cn.lantelio.widget.datepicker.DayAndPrice;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Uses Butter Knife bindings and the base activity's hooks (layoutId, loadDataViewLayout,
 * getLoadView, initView, initData, initPresenter). EventBus registration made in initView is
 * undone in onDestroy.
 */
public class StockpileGoodsActivity extends BaseActivity {

    @BindView(R.id.top_left_textivew) IconfontTextView leftTextView;
    @BindView(R.id.ll_stockpileGoods_share) LinearLayout llShareLayout;
    @BindView(R.id.top_title_textview) TextView titleTextView;
    /**
     * Both presenters are created in initPresenter and destroyed in onDestroy. Every request path
     * checks them for null before using them.
     */
    private GoodsDetailsPresenter goodsDetailsPresenter;
    private ListCalendarPresenter listCalendarPresenter;

    @BindView(R.id.svStockpileGoods) ScrollView svStockpileGoods;
    @BindView(R.id.cvStockpileGoods) CalendarView cvStockpileGoods;
    @BindView(R.id.tvStockpileGoodsStock) TextView tvStockpileGoodsStock;
    @BindView(R.id.intvStockpileGoodsEmpty) IconfontNewTextView intvStockpileGoodsEmpty;
    @BindView(R.id.tvStockpileGoodsEmpty) TextView tvStockpileGoodsEmpty;

    @BindView(R.id.llStockpileGoodsPriceLayout) LinearLayout llStockpileGoodsPriceLayout;
    @BindView(R.id.intvStockpileGoodsPriceSubtract) IconfontNewTextView intvStockpileGoodsPriceSubtract;
    @BindView(R.id.etStockpileGoodsPrice) EditText etStockpileGoodsPrice;
    @BindView(R.id.intvStockpileGoodsPriceAdd) IconfontNewTextView intvStockpileGoodsPriceAdd;
    @BindView(R.id.tvStockpileGoodsBid) TextView tvStockpileGoodsBid;
    @BindView(R.id.llStockpileGoodsMatchLayout) LinearLayout llStockpileGoodsMatchLayout;
    @BindView(R.id.tvStockpileGoodsBidMatch) TextView tvStockpileGoodsBidMatch;
    @BindView(R.id.tvStockpileGoodsBidMatchNum) TextView tvStockpileGoodsBidMatchNum;
    @BindView(R.id.tvStockpileGoodsSurplusNum) TextView tvStockpileGoodsSurplusNum;

    @BindView(R.id.llStockpileGoodsBuyCountLayout) LinearLayout llStockpileGoodsBuyCountLayout;
    @BindView(R.id.tvStockpileGoodsStockNum) TextView tvStockpileGoodsStockNum;
    @BindView(R.id.intvStockpileGoodsNumSubtract) IconfontNewTextView intvStockpileGoodsNumSubtract;
    @BindView(R.id.etStockpileGoodsNum) EditText etStockpileGoodsNum;
    @BindView(R.id.intvStockpileGoodsNumAdd) IconfontNewTextView intvStockpileGoodsNumAdd;

    @BindView(R.id.llStockpileGoodsCountLayout) LinearLayout llStockpileGoodsCountLayout;
    @BindView(R.id.llStockpileGoodsQuotaMessage) LinearLayout llStockpileGoodsQuotaMessage;
    @BindView(R.id.tvStockpileGoodsQuotaInfo) TextView tvStockpileGoodsQuotaInfo;
    @BindView(R.id.tvStockpileGoodsQuotaDetail) TextView tvStockpileGoodsQuotaDetail;

    @BindView(R.id.llStockpileGoodsJieSuanJia) LinearLayout llStockpileGoodsJieSuanJia;
    @BindView(R.id.tvStockpileGoodsAccountPrice) TextView tvStockpileGoodsAccountPrice;
    @BindView(R.id.dtvsStockpileGoodsDaoGouJin) DeleteTextViewSingle dtvsStockpileGoodsDaoGouJin;
    @BindView(R.id.tvStockpileGoodsDaoGoujin2) TextView tvStockpileGoodsDaoGoujin2;
    @BindView(R.id.tvStockpileGoodsDaoGouJin1) TextView tvStockpileGoodsDaoGouJin1;
    @BindView(R.id.tvStockpileGoodsTangFu) TextView tvStockpileGoodsTangFu;

    @BindView(R.id.tvStockpileGoodsSendAddress) TextView tvStockpileGoodsSendAddress;

    @BindView(R.id.rlStockpileGoodsSelected) RelativeLayout rlStockpileGoodsSelected;
    @BindView(R.id.tvStockpileGoodsSelected) TextView tvStockpileGoodsSelected;
    @BindView(R.id.tvStockpileGoodsGoodsInfo) TextView tvStockpileGoodsGoodsInfo;


    @BindView(R.id.rlStockpileGoodsEmptyLayout) RelativeLayout rlStockpileGoodsEmptyLayout;

    @BindView(R.id.rlStockpileGoodsLoadView) RelativeLayout rlStockpileGoodsLoadView;


    private void toShopCart() {
        startActivity(new Intent(this, ShopCartActivity.class));
    }

    @BindView(R.id.rlStockpileShopCart) RelativeLayout rlStockpileShopCart;
    @BindView(R.id.tvStockpileGoodsAddCart) TextView tvStockpileGoodsAddCart;
    @BindView(R.id.tvStockpileGoodsBuyNow) TextView tvStockpileGoodsBuyNow;
    @BindView(R.id.llStockpileGoodsAddCart) LinearLayout llStockpileGoodsAddCart;

    @BindView(R.id.llStockpileGoodsBottomLayout) LinearLayout llStockpileGoodsBottomLayout;
    @BindView(R.id.shopcar_count_textview) TextView tvShopCarCountTextview;

    @BindView(R.id.commodity_layout) RelativeLayout commodityLayout;
    private MyPopupWindow mySharePop;
    private LoadDataView loadView;

    private String goodsNo;
    /**
     * The empty default is replaced in initView by the singleReserveId extra, which is null when
     * the extra is absent. getSaleSection then returns without loading anything.
     */
    private String reserveId = "";
    private String goodsId;
    private String storeId;

    /**
     * Chooses the settlement formula. When true, the share amount is added and the guide-fund
     * labels are blanked; when false, only tax is added and the "导购金" label is shown.
     */
    private boolean isNomalMember;
    /**
     * Together with goodsTaxAmount, this is added to mprice for the settlement line. Both stay 0
     * unless the launch intent carries them.
     */
    double goodsShareAmount;
    double goodsTaxAmount;

    private String sharePicture;//图片
    private String shareContent;//内容
    private String shareTitle;//标题
    private String goodsName;
    private String shareUrl;
    private String quotaMessage;
    private String addShopImageview = "";
    private String shopKeeper;
    private int levelNum;
    CollectionStatus status;

    private BKProgressDialog loadingProgress;

    /**
     * In fixed-price mode this is the selected entry's amount; in bid mode it is the count
     * returned by bid or strongbid. Together with xgNum it caps the quantity, and a value of 0
     * blocks adding to the cart and buying.
     */
    private long ppcount = 0;//专场商品预约数量
    /**
     * Reset to 1 whenever the date, mode or bid result changes. The steppers keep it at 1 or more,
     * and it is written into chooseStrs[0] and into the order JSON as the quantity.
     */
    private long count = 1;//购买数量
    /**
     * The price shown in the price field and the source of every settlement figure. In bid mode it
     * includes the price_v2 offset from strongbid, which bid, addShopCar and buyNow subtract
     * before sending.
     */
    private double mprice = 0;//模拟价格

    /**
     * Holds the selected date as yyyy-MM-dd, the same form as calendar entries, so dateClick can
     * match with equals. When it is empty, bid and strongbid return without making a request.
     */
    String mdate = "";
    /**
     * Copied from the selected or first calendar entry. Here 0 and 2 mean fixed price (price
     * controls disabled, stock taken from the entry); any other value enables bidding. The
     * add-to-cart checks also read it.
     */
    private int thbuyflag = 0;

    /**
     * Maps the month key a calendar response reports to that response's raw JSON. The month-change
     * listener replays a cached month through getBdData instead of requesting it again.
     */
    private Map<String, JsonElement> calMap=new HashMap<>();

    /**
     * Received from the launching screen. Index 0 is overwritten with the quantity before
     * ordering, and indexes from 1 up become the goods_pro_rel1, goods_pro_rel2 and later keys.
     */
    private String[] chooseStrs;

    CalendarDay cd;

    private GoodsAllInfoDTO model;
    /**
     * Share result callback. Success shows a state dialog and cancel shows a toast. Errors are
     * shown only for the QQ and QZONE targets; other targets fail silently.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.show("UMShareListener", share_media.toString());
            new BKStateDialog(StockpileGoodsActivity.this, StateView.State.SUCCESS)
                .setMessage("分享成功！").show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                ToastUtils.showShort(StockpileGoodsActivity.this, throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort(StockpileGoodsActivity.this, "取消分享");
        }
    };

    /**
     * DayAndPrice cells handed to the calendar view. The list is cleared and rebuilt from each
     * calendar response, whether live or cached.
     */
    List<DayAndPrice> list = new ArrayList<>();
    /**
     * Quota limit parsed from quotaMessage, with -1 meaning none. It lowers the quantity cap only
     * when it is positive and below ppcount; for example, ppcount 10 with xgNum 3 gives a cap of
     * 3, and xgNum 20 leaves the cap at 10.
     */
    int xgNum = -1;
    /**
     * Gates the price watcher. dateClick clears it before writing a price from the calendar, so
     * that write does not trigger bid logic; tapping the price field sets it again.
     */
    boolean isget = true;
    boolean isNum = false;
    private String propertyRel;
    private String showImgUrl;

    @Override
    protected int layoutId() {
        return R.layout.activity_stockpile_goods;
    }

    @Override protected ViewGroup loadDataViewLayout() {
        return rlStockpileGoodsLoadView;
    }

    /**
     * Reads the launch extras, fills the static labels and wires every listener. No request is
     * made here; loading starts in initData.
     */
    @Override protected void initView() {
        EventBus.getDefault().register(this);
        titleTextView.setText("选择发货日期");
        map = new HashMap<>();
        goodsNo = getIntent().getStringExtra("goodsNo");
        showImgUrl = getIntent().getStringExtra("showImgUrl");
        // getExtras() is dereferenced directly, so the screen must be started with extras. The
        // model is used only to build the share JSON.
        model = (GoodsAllInfoDTO) getIntent().getExtras().getSerializable("modelProtocol");
        chooseStrs = getIntent().getStringArrayExtra("chooseStrs");
        goodsId = getIntent().getStringExtra("goodsId");
        propertyRel = getIntent().getStringExtra("propertyRel");
        reserveId = getIntent().getStringExtra("singleReserveId");
        quotaMessage = getIntent().getStringExtra("quotaMessage");
        // Defaults to -1 when absent and is passed unchanged to QuotaStockAdapter for the quota
        // popup.
        levelNum = getIntent().getIntExtra("levelNum", -1);
        isNomalMember = getIntent().getBooleanExtra("isNomalMember", false);
        addShopImageview = getIntent().getStringExtra("addShopImageview");
        storeId = getIntent().getStringExtra("storeId");
        shopKeeper = getIntent().getStringExtra("shopKeeper");
        // Shows the starting quantity of 1 before any calendar data arrives.
        etStockpileGoodsNum.setText(count + "");

        loadingProgress = new BKProgressDialog(this);
        loadingProgress.setShowBackground(false);

        tvStockpileGoodsAccountPrice.setVisibility(View.GONE);
        dtvsStockpileGoodsDaoGouJin.setVisibility(View.GONE);
        tvStockpileGoodsDaoGouJin1.setVisibility(View.GONE);

        // Missing amount extras keep 0, so without them the non-member settlement is just mprice.
        if(getIntent().hasExtra("goodsShareAmount")){
            goodsShareAmount=getIntent().getDoubleExtra("goodsShareAmount",0);
        }

        if(getIntent().hasExtra("goodsTaxAmount")){
            goodsTaxAmount=getIntent().getDoubleExtra("goodsTaxAmount",0);
        }

        // These string extras are shown exactly as received. The arithmetic uses only the numeric
        // goodsShareAmount and goodsTaxAmount.
        if(getIntent().hasExtra("goodsShareAmountStr")){
            tvStockpileGoodsDaoGoujin2.setText(getIntent().getStringExtra("goodsShareAmountStr"));
        }

        if(getIntent().hasExtra("goodsTaxAmountStr")){
            tvStockpileGoodsTangFu.setText(getIntent().getStringExtra("goodsTaxAmountStr"));
        }

        if(getIntent().hasExtra("deliverAddressName")){
            tvStockpileGoodsSendAddress.setText(getIntent().getStringExtra("deliverAddressName"));
        }

        // The summary line reads like "\"Red\"X1" for a propertyRel of Red. When no property
        // relation was passed, the whole row is hidden.
        if (!TextUtils.isEmpty(propertyRel)) {
            if (count != 0) {
                tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"X" + count);
            } else {
                tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"");
            }
            rlStockpileGoodsSelected.setVisibility(View.VISIBLE);
        } else {
            rlStockpileGoodsSelected.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(quotaMessage)) {
            tvStockpileGoodsQuotaInfo.setText(quotaMessage);
            llStockpileGoodsQuotaMessage.setVisibility(View.VISIBLE);
            try {
                // The string returned by CheckUtils.getcheckData is parsed as an int. Any failure,
                // including a null or non-numeric result, leaves xgNum at -1, meaning no quota
                // cap.
                xgNum = Integer.parseInt(CheckUtils.getcheckData(quotaMessage));
            } catch (Exception e) {
                xgNum = -1;
            }

            // Colours the last occurrence of the quota number red. For example, with xgNum 3 the
            // final "3" in the message gets a one-character span. If the number text is not found,
            // lastIndexOf gives -1, setSpan throws, and the empty catch leaves the plain message
            // in place.
            try {
                String v = xgNum + "";
                int i = quotaMessage.lastIndexOf(xgNum + "");
                SpannableStringBuilder builder = new SpannableStringBuilder(tvStockpileGoodsQuotaInfo
                    .getText().toString());

                ForegroundColorSpan redSpan =
                    new ForegroundColorSpan(getResources().getColor(R.color.textcolor_FF1010));
                builder.setSpan(redSpan, i, i + v.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStockpileGoodsQuotaInfo.setText(builder);
            } catch (Exception e) { }
        } else {
            llStockpileGoodsQuotaMessage.setVisibility(View.GONE);
        }

        tvStockpileGoodsQuotaDetail.setText(Html.fromHtml("<u>限购详情</u>"));

        // Runs when a day cell is tapped. It builds the selected date, finds the matching calendar
        // entry, and sets up either fixed-price or bid mode for that day.
        cvStockpileGoods.setDateViewClick(new CalendarView.DateViewClick() {
            @Override public void dateClick() {
                String mm;
                // Month and day are zero-padded to two digits, so month 3 becomes "03" and 12
                // stays "12". This keeps the string equal to the entry dates compared below.
                if(cvStockpileGoods.getSelectMonth()<10){
                    mm="0"+cvStockpileGoods.getSelectMonth();
                } else {
                    mm=cvStockpileGoods.getSelectMonth()+"";
                }
                String dd;
                if(cvStockpileGoods.getSelectDay()<10){
                    dd="0"+cvStockpileGoods.getSelectDay();
                } else {
                    dd=cvStockpileGoods.getSelectDay()+"";
                }
                String date = cvStockpileGoods.getSelectYear() + "-" + mm + "-" + dd;
                mdate = date;
                boolean b=false;
                // Matching is a linear scan with exact string equality. Only the first match is
                // used, and if no entry matches, b stays false and the price controls are enabled
                // below.
                if (listCalendars.size() > 0) {
                    for (ListCalendarProtocol.ListCalendar c : listCalendars) {
                        if (c.date.equals(mdate)) {
                            // isget is cleared before setText on the price field, so the watcher
                            // does not treat this programmatic price as user input.
                            isget = false;
                            isNum = false;
                            tvStockpileGoodsStockNum.setText(c.amount + "");
                            tvStockpileGoodsSurplusNum.setText("剩余" + c.amount + "件");
                            thbuyflag = c.thbuyflag;
                            // Fixed-price day: the price is the entry's avgprice_v2 and the stock
                            // is the entry amount. The bid-match row and price steppers are
                            // hidden, and the quantity resets to 1.
                            if (thbuyflag == 0 || thbuyflag == 2) {
                                mprice = c.avgprice_v2;
                                etStockpileGoodsPrice.setText(PriceUtil.parsePrice(mprice));
                                 b=true;
                                ppcount = c.amount;

                                tvStockpileGoodsBidMatchNum.setVisibility(View.INVISIBLE);
                                tvStockpileGoodsBidMatch.setVisibility(View.INVISIBLE);
                                llStockpileGoodsMatchLayout.setVisibility(View.GONE);

                                intvStockpileGoodsPriceSubtract.setVisibility(View.INVISIBLE);
                                intvStockpileGoodsPriceAdd.setVisibility(View.INVISIBLE);

                                tvStockpileGoodsSurplusNum.setVisibility(View.VISIBLE);
                                llStockpileGoodsPriceLayout.setBackgroundColor(
                                    getResources().getColor(R.color.white));

                                tvStockpileGoodsBid.setText("预购价");
                                count = 1;
                                etStockpileGoodsNum.setText(count + "");
                                // The add stepper is highlighted only when more than one unit is
                                // in stock; with an amount of 1 both steppers stay grey.
                                if (c.amount > 1) {
                                    intvStockpileGoodsNumSubtract.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                                    intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.top_background));
                                } else {
                                    intvStockpileGoodsNumSubtract.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                                    intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                                }
                            } else {
                                // Bid day: shows the match count and price steppers, hides the
                                // remaining-stock text, and asks strongbid for the starting bid.
                                // strongbid's callback fills the price and settlement later.
                                tvStockpileGoodsBidMatch.setVisibility(View.VISIBLE);
                                tvStockpileGoodsBidMatchNum.setVisibility(View.VISIBLE);
                                llStockpileGoodsMatchLayout.setVisibility(View.VISIBLE);

                                intvStockpileGoodsPriceSubtract.setVisibility(View.VISIBLE);
                                intvStockpileGoodsPriceAdd.setVisibility(View.VISIBLE);

                                tvStockpileGoodsSurplusNum.setVisibility(View.INVISIBLE);
                                llStockpileGoodsPriceLayout.setBackground(getResources().getDrawable(R.drawable.basic_border_gray_buy_count_shape));

                                tvStockpileGoodsBid.setText("出价");
                                strongbid(reserveId, mdate);
                            }
                            break;
                        }
                    }
                }

                // b is true only when a fixed-price entry matched. In that case the settlement is
                // computed here and the price controls are locked; otherwise they stay editable.
                if (b) {
                    if (isNomalMember) {
                        // For example, mprice 100 with a share amount of 5 and tax of 3 shows 108
                        // for a member. A non-member sees 103 plus the guide-fund label.
                        double p=mprice + goodsShareAmount+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                PriceUtil.parsePrice(p))));
                        dtvsStockpileGoodsDaoGouJin.setText("");
                        tvStockpileGoodsDaoGouJin1.setText("");
                    }else {
                        double p=mprice+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                PriceUtil.parsePrice(p))));

                        dtvsStockpileGoodsDaoGouJin.setText("导购金");
                        tvStockpileGoodsDaoGouJin1.setText(")");
                    }
                    intvStockpileGoodsPriceSubtract.setTextColor(
                        getResources().getColor(R.color.textcolor_666666));
                    intvStockpileGoodsPriceAdd.setTextColor(
                        getResources().getColor(R.color.textcolor_666666));

                    intvStockpileGoodsPriceSubtract.setEnabled(false);
                    intvStockpileGoodsPriceAdd.setEnabled(false);
                    etStockpileGoodsPrice.setEnabled(false);
                }else {
                    intvStockpileGoodsPriceSubtract.setEnabled(true);
                    intvStockpileGoodsPriceAdd.setEnabled(true);
                    etStockpileGoodsPrice.setEnabled(true);
                    etStockpileGoodsPrice.setCursorVisible(false);
                    intvStockpileGoodsPriceAdd.setTextColor(
                        getResources().getColor(R.color.top_background));
                    // The subtract stepper is highlighted only above 1, matching the subtract
                    // handler, which never lowers the price to 0 or below.
                    if(mprice > 1){
                        intvStockpileGoodsPriceSubtract.setTextColor(
                                getResources().getColor(R.color.top_background));
                    }else{
                        intvStockpileGoodsPriceSubtract.setTextColor(
                            getResources().getColor(R.color.textcolor_666666));
                    }
                }
            }
        });

        // Called when the calendar pages to another month. The month argument is zero-based, so 0
        // becomes "01", and s is the yyyy-MM key used by calMap.
        cvStockpileGoods.setDatechanger(new CalendarView.Datechanger() {
            @Override public void onClickOnMothDate(int year, int mounth, int day) {
                String m;
                if(mounth+1<10){
                    m="0"+(mounth+1);
                } else {
                    m=""+(mounth+1);
                }
                String s=year+"-"+m;

                boolean isleft=false;
                boolean isright=false;
                // isleft or isright is true when the shown month equals the first or last sale
                // month, taken from the yyyy-MM prefix of fristthDay or lastthDay. Malformed dates
                // without "-" throw and are logged, leaving both false.
                try {
                    if(!TextUtils.isEmpty(s)){
                        if(!TextUtils.isEmpty(fristthDay)){
                            String t=fristthDay.split("-")[0]+"-"+fristthDay.split("-")[1];
                            if(t.equals(s)){
                                isleft=true;
                            }
                        }

                        if(!TextUtils.isEmpty(lastthDay)){
                            String t1=lastthDay.split("-")[0]+"-"+lastthDay.split("-")[1];
                            if(t1.equals(s)){
                               isright=true;
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Passes the boundary flags to the calendar view, which is given whether the page
                // is the first or last sale month.
                cvStockpileGoods.setIsonclick(isleft,isright);


                boolean isSave=false;
                JsonElement jsonElement=null;
                // This key scan works like containsKey. A cached month with a null value is
                // fetched again, as is a month never cached.
                for(String key:calMap.keySet()){
                    if(s.equals(key)){
                        isSave=true;
                        jsonElement=calMap.get(key);
                        break;
                    }
                }
                if(isSave){
                    if(jsonElement==null){
                        getListCalendarData(reserveId, s, 1);
                    }else {
                        getBdData(s, jsonElement);
                    }
                }else {
                    getListCalendarData(reserveId, s, 1);
                }
            }
        });

        // On the keyboard's Done action, the typed price is taken, a bid is sent (a no-op in fixed
        // mode), the settlement is refreshed and focus is dropped from both fields.
        etStockpileGoodsPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty field counts as a price of 0.
                    mprice = TextUtils.isEmpty(etStockpileGoodsPrice.getText().toString()) ? 0
                        : Double.parseDouble(etStockpileGoodsPrice.getText().toString());
                    bid(reserveId, mdate, mprice);
                    if (isNomalMember) {
                        double p=mprice + goodsShareAmount+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                PriceUtil.parsePrice(p))));

                        dtvsStockpileGoodsDaoGouJin.setText("");
                        tvStockpileGoodsDaoGouJin1.setText("");
                    }else {
                        double p=mprice+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                PriceUtil.parsePrice(p))));
                        dtvsStockpileGoodsDaoGouJin.setText("导购金");
                        tvStockpileGoodsDaoGouJin1.setText(")");
                    }
                    // Turning off focusableInTouchMode stops a tap from refocusing the field until
                    // the field's click listener turns it back on.
                    etStockpileGoodsPrice.setFocusableInTouchMode(false);
                    etStockpileGoodsPrice.setCursorVisible(false);
                    etStockpileGoodsPrice.clearFocus();
                    etStockpileGoodsNum.setCursorVisible(false);
                    etStockpileGoodsNum.clearFocus();
                }
                // Returns false, so the action is not consumed and the editor's default handling
                // for Done still runs.
                return false;
            }
        });


        // While isget is true, every change to the price text recomputes mprice and the
        // settlement. In bid mode each change also sends a bid, so typing "15" sends one bid for 1
        // and another for 15.
        etStockpileGoodsPrice.addTextChangedListener(new LanteLioTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                if(isget){
                    if (TextUtils.isEmpty(etStockpileGoodsPrice.getText().toString())) {
                        // Clearing the field warns the user and treats the price as 0 for the
                        // settlement and for any bid.
                        ToastUtils.showShort(StockpileGoodsActivity.this, "出价不能为空");
                        mprice = 0;
                        if (thbuyflag != 0 && thbuyflag != 2) {
                            bid(reserveId, mdate, mprice);
                        }
                        if (isNomalMember) {
                            double p=mprice + goodsShareAmount+goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                    PriceUtil.parsePrice(p))));

                            dtvsStockpileGoodsDaoGouJin.setText("");
                            tvStockpileGoodsDaoGouJin1.setText("");
                        }else {
                            double p=mprice+goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                    PriceUtil.parsePrice(p))));
                            dtvsStockpileGoodsDaoGouJin.setText("导购金");
                            tvStockpileGoodsDaoGouJin1.setText(")");
                        }
                    } else {
                        mprice = Double.parseDouble(etStockpileGoodsPrice.getText().toString());
                        if (thbuyflag != 0 && thbuyflag != 2) {
                            bid(reserveId, mdate, mprice);
                        }
                        if (isNomalMember) {
                            double p=mprice + goodsShareAmount+goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                    PriceUtil.parsePrice(p))));

                            dtvsStockpileGoodsDaoGouJin.setText("");
                            tvStockpileGoodsDaoGouJin1.setText("");
                        }else {
                            double p=mprice+goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                    PriceUtil.parsePrice(p))));
                            dtvsStockpileGoodsDaoGouJin.setText("导购金");
                            tvStockpileGoodsDaoGouJin1.setText(")");
                        }
                        // The subtract stepper turns green once the price is above 1 and grey at 1
                        // or below, following the same threshold as the steppers.
                        if(mprice > 1){
                            intvStockpileGoodsPriceSubtract.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }else{
                            intvStockpileGoodsPriceSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                        }
                    }
                }
            }
            // Filters the raw text before afterTextChanged runs. Each setText here fires the
            // watcher again with the corrected text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if(s.toString().contains(".")){
                    // Keeps at most two decimals. For "12.345" the dot is at index 2 and the
                    // length is 6, so 6-1-2 is 3, which is more than 2, and the text is cut to
                    // "12.34".
                    if(s.length()-1-s.toString().indexOf(".")>2){
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".")+3);
                        etStockpileGoodsPrice.setText(s);
                        etStockpileGoodsPrice.setSelection(s.length());
                    }
                }
                // 以"."开头时补"0"
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0"+s;
                    etStockpileGoodsPrice.setText(s);
                    etStockpileGoodsPrice.setSelection(2);
                }
                // 以"0"开头且后面不是"."时只保留"0"
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        etStockpileGoodsPrice.setText(s.subSequence(0, 1));
                        etStockpileGoodsPrice.setSelection(1);
                        return;
                    }
                }
            }
        });

        // A tap re-arms the watcher through isget and restores the focus and cursor that the Done
        // handler took away.
        etStockpileGoodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                isget = true;
                etStockpileGoodsPrice.setFocusable(true);
                etStockpileGoodsPrice.setFocusableInTouchMode(true);
                etStockpileGoodsPrice.requestFocus();
                etStockpileGoodsPrice.findFocus();
                etStockpileGoodsPrice.setCursorVisible(true);
            }
        });

        // On Back, an empty field falls back to a price of 1 and the settlement is recomputed. The
        // field is then rewritten with Java's default double text, so 1 shows as "1.0" and 12.5 as
        // "12.5".
        etStockpileGoodsPrice.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    etStockpileGoodsPrice.setCursorVisible(false);
                    if (TextUtils.isEmpty(etStockpileGoodsPrice.getText().toString())) {
                        mprice = 1;
                    }
                    if (isNomalMember) {
                        double p=mprice + goodsShareAmount+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                PriceUtil.parsePrice(p))));

                        dtvsStockpileGoodsDaoGouJin.setText("");
                        tvStockpileGoodsDaoGouJin1.setText("");
                    }else {
                        double p=mprice+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                PriceUtil.parsePrice(p))));

                        dtvsStockpileGoodsDaoGouJin.setText("导购金");
                        tvStockpileGoodsDaoGouJin1.setText(")");
                    }
                    etStockpileGoodsPrice.setText(mprice + "");
                }
                return false;
            }
        });

        // On Done, clamps the typed quantity to the cap and refreshes the stepper colours and the
        // summary line.
        etStockpileGoodsNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!TextUtils.isEmpty(etStockpileGoodsNum.getText().toString())){
                        etStockpileGoodsNum.setCursorVisible(false);
                        int value=Integer.parseInt(etStockpileGoodsNum.getText().toString());
                        // The cap is ppcount unless a quota between 1 and ppcount is smaller. For
                        // example, ppcount 10 with xgNum 3 gives 3, and xgNum -1 gives 10.
                        long n = ppcount;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n = xgNum;
                        }

                        // Quantities above the cap are replaced by the cap. The toast appears only
                        // for a positive cap, so a cap of 0 sets the quantity to 0 without a
                        // message.
                        if (value > n) {
                            count = n;
                            etStockpileGoodsNum.setText(n+"");
                            if (count == 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            }
                            intvStockpileGoodsNumSubtract.setTextColor(
                                getResources().getColor(R.color.category_tab_text_green));
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));

                            if (n > 0) {
                                ToastUtils.showShort(StockpileGoodsActivity.this,
                                        "目前最多可购买" + n + "件");
                            }

                        } else {
                            count = value;
                            etStockpileGoodsNum.setText(value+"");
                            if (count > 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                            } else {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            }
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }
                    } else {
                        // An empty field resets to 1. The add stepper is green only when a quota
                        // above 1 exists, because ppcount is not consulted on this path.
                        count = 1;
                        etStockpileGoodsNum.setText("1");

                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.color_66));
                        long n = 1;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n = xgNum;
                        }
                        if(n > 1){
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }else{
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));
                        }
                    }
                    // A quantity of 0 drops the "X" suffix from the summary line.
                    if (count != 0) {
                        tvStockpileGoodsGoodsInfo.setText("\""+ propertyRel + "\"X" + count);
                    } else {
                        tvStockpileGoodsGoodsInfo.setText("\""+ propertyRel + "\"");
                    }
                }
                return false;
            }
        });

        // Repeats the Done handler's clamping when Back is pressed in the quantity field, so
        // leaving by either key ends with a quantity that respects the cap.
        etStockpileGoodsNum.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(!TextUtils.isEmpty(etStockpileGoodsNum.getText().toString())){
                        etStockpileGoodsNum.setCursorVisible(false);
                        int value=Integer.parseInt(etStockpileGoodsNum.getText().toString());
                        long n = ppcount;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n = xgNum;
                        }

                        if (value > n) {
                            count = n ;
                            etStockpileGoodsNum.setText(n+"");
                            if (count == 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            }
                            intvStockpileGoodsNumSubtract.setTextColor(
                                getResources().getColor(R.color.category_tab_text_green));
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));

                            if (n > 0) {
                                ToastUtils.showShort(StockpileGoodsActivity.this,
                                        "目前最多可购买" + n + "件");
                            }
                        } else {
                            count = value;
                            etStockpileGoodsNum.setText(value + "");
                            if (count > 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                            } else {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            }
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }

                    } else {
                        count = 1;
                        etStockpileGoodsNum.setText("1");

                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.color_66));
                        long n = 1;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n = xgNum;
                        }
                        if(n > 1){
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }else{
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));
                        }
                    }
                    if (count != 0) {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"X" +  count);
                    } else {
                        tvStockpileGoodsGoodsInfo.setText("\""  + propertyRel + "\"");
                    }
                }
                return false;
            }
        });

        // Runs on every quantity change, including the steppers' setText calls. When clamping
        // writes the cap back into the field, the watcher runs again, finds the value equal to the
        // cap and stops.
        etStockpileGoodsNum.addTextChangedListener(new LanteLioTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                try {
                    if (!TextUtils.isEmpty(etStockpileGoodsNum.getText().toString())){
                        // Integer.parseInt fails for values beyond int range, such as
                        // "9999999999". The catch below then leaves count unchanged.
                        int value = Integer.parseInt(etStockpileGoodsNum.getText().toString());
                        long n = ppcount;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n=xgNum;
                        }
                        // Clamping happens only for a positive cap. With a cap of 0, any typed
                        // value is accepted here, and the add-to-cart checks reject the order
                        // instead.
                        if (n > 0 && value > n) {
                            count = n ;
                            if (count == 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            } else {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                            }

                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            if (n > 0) {
                                ToastUtils.showShort(StockpileGoodsActivity.this,
                                    "目前最多可购买" + n + "件");
                                etStockpileGoodsNum.setText( count+"");
                            } else {
                                etStockpileGoodsNum.setText( count+"");
                            }

                        } else {
                            count = value;
                            if (count > 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                            } else {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.color_66));
                            }

                            // The add stepper greys out once the quantity reaches the cap, or when
                            // there is no stock at all.
                            if(n == 0|| count == n){
                                intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.color_66));
                            }else{
                                intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.category_tab_text_green));
                            }
                        }
                    } else {
                        // An empty field counts as a quantity of 1, but unlike the Done handler
                        // the field is left empty so the user can keep typing.
                        count = 1;
                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.color_66));
                        long n = 1;
                        if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                            n = xgNum;
                        }
                        if(n > 1){
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.category_tab_text_green));
                        }else{
                            intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.color_66));
                        }
                    }
                    if (count != 0) {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"X" + count);
                    } else {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the cursor is restored here; focus handling for this field is left to the platform.
        etStockpileGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                isNum = true;
                etStockpileGoodsNum.setCursorVisible(true);
            }
        });
    }

    /**
     * Starts the loading view and begins the chain getSaleSection, then getListCalendarData, then
     * strongbid. The quota lookup runs alongside it. loadView must already be set through
     * getLoadView.
     */
    @Override protected void initData() {
        loadView.changeStatusView(ViewStatus.START);
        getSaleSection(reserveId);

        getCollectionStatus();
    }

    /**
     * Keeps the base class's load view and makes its error state retry the whole initData
     * sequence.
     */
    @Override protected void getLoadView(LoadDataView loadDataView) {
        loadView = loadDataView;
        loadView.setErrorListner(new View.OnClickListener() {
            @Override public void onClick(View v) {
                initData();
            }
        });
    }

    @Override protected void initPresenter() {
        goodsDetailsPresenter = new GoodsDetailsPresenter();
        listCalendarPresenter = new ListCalendarPresenter();
    }

    @OnClick({
        R.id.top_left_textivew, R.id.ll_stockpileGoods_share,
        R.id.intvStockpileGoodsPriceSubtract, R.id.intvStockpileGoodsPriceAdd,
        R.id.intvStockpileGoodsNumSubtract, R.id.intvStockpileGoodsNumAdd,
        R.id.llStockpileGoodsQuotaMessage, R.id.rlStockpileShopCart,
        R.id.llStockpileGoodsAddCart, R.id.tvStockpileGoodsBuyNow
    }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_textivew://返回
                onBackPressed();
                break;
            case R.id.ll_stockpileGoods_share://分享
                shareGoods();
                break;
            case R.id.intvStockpileGoodsPriceSubtract:// 减少价格
                // Lowers the price by one whole unit. It does nothing until a calendar response
                // has filled listCalendars.
                etStockpileGoodsPrice.setCursorVisible(false);

                if(listCalendars.size()!=0){
                    llStockpileGoodsJieSuanJia.setVisibility(View.VISIBLE);
                    try {
                        // An unparseable price counts as 1, which the check below refuses to
                        // lower.
                        mprice = Double.parseDouble(etStockpileGoodsPrice.getText().toString());
                    } catch (Exception e) {
                        mprice = 1;
                    }
                    // The price must stay above 0. For example, 1.50 becomes 0.50, while 1.00
                    // stays because 1 - 1 is not greater than 0.
                    if (mprice - 1 > 0) {
                        mprice = mprice - 1;
                        etStockpileGoodsPrice.setText(PriceUtil.parsePrice(mprice));

                        if (isNomalMember) {
                            double p=mprice + goodsShareAmount+goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                    PriceUtil.parsePrice(p))));
                            dtvsStockpileGoodsDaoGouJin.setText("");
                            tvStockpileGoodsDaoGouJin1.setText("");
                        }else {
                            double p=mprice + goodsTaxAmount;
                            tvStockpileGoodsAccountPrice.setText(
                                Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                    PriceUtil.parsePrice(p))));
                            dtvsStockpileGoodsDaoGouJin.setText("导购金");
                            tvStockpileGoodsDaoGouJin1.setText(")");
                        }

                        // Sends the new price as a bid. In fixed mode bid returns at once; the
                        // steppers are disabled there anyway.
                        bid(reserveId, mdate, mprice);

                        if (mprice == 1) {
                            intvStockpileGoodsPriceSubtract.setTextColor(
                                getResources().getColor(R.color.textcolor_666666));
                        }
                    } else {
                        intvStockpileGoodsPriceSubtract.setTextColor(
                            getResources().getColor(R.color.textcolor_666666));
                    }
                }
                break;
            // Raises the price by one unit; an unparseable price becomes 1 first and so ends at 2.
            // The subtract stepper is highlighted afterwards because the result is always at least
            // 1.
            case R.id.intvStockpileGoodsPriceAdd:// 增加价格
                etStockpileGoodsPrice.setCursorVisible(false);

                if(listCalendars.size()!=0){
                    llStockpileGoodsJieSuanJia.setVisibility(View.VISIBLE);
                    try {
                        mprice = Double.parseDouble(etStockpileGoodsPrice.getText().toString());
                    } catch (Exception e) {
                        mprice = 1;
                    }
                    mprice = mprice + 1;
                    etStockpileGoodsPrice.setText(PriceUtil.parsePrice(mprice));

                    if (isNomalMember) {
                        double p=mprice + goodsShareAmount+goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                PriceUtil.parsePrice(p))));

                        dtvsStockpileGoodsDaoGouJin.setText("");
                        tvStockpileGoodsDaoGouJin1.setText("");
                    }else {
                        double p=mprice + goodsTaxAmount;
                        tvStockpileGoodsAccountPrice.setText(
                            Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                PriceUtil.parsePrice(p))));
                        dtvsStockpileGoodsDaoGouJin.setText("导购金");
                        tvStockpileGoodsDaoGouJin1.setText(")");
                    }

                    bid(reserveId, mdate, mprice);
                    intvStockpileGoodsPriceSubtract.setTextColor(
                        getResources().getColor(R.color.top_background));
                }
                break;
            // Lowers the quantity by one, never below 1, and updates the summary line.
            case R.id.intvStockpileGoodsNumSubtract:// 减少数量
                etStockpileGoodsNum.setCursorVisible(false);

                if(listCalendars.size()!=0){
                    count=TextUtils.isEmpty(etStockpileGoodsNum.getText().toString()) ? 1
                        : Integer.valueOf(etStockpileGoodsNum.getText().toString());
                    if (count > 1) {
                        count--;
                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.top_background));
                        intvStockpileGoodsNumAdd.setTextColor(
                            getResources().getColor(R.color.top_background));
                    } else {
                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.textcolor_666666));
                    }
                    etStockpileGoodsNum.setText(count + "");

                    if (count != 0) {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"X" + count);
                    } else {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"");
                    }
                }
                break;
            // Raises the quantity by one up to the cap. For example, ppcount 5 with no quota lets
            // the quantity reach 5, after which the add stepper greys out.
            case R.id.intvStockpileGoodsNumAdd:// 增加数量
                etStockpileGoodsNum.setCursorVisible(false);

                if(listCalendars.size()!=0){
                    long n = ppcount;
                    count=TextUtils.isEmpty(etStockpileGoodsNum.getText().toString()) ? 1
                        : Integer.valueOf(etStockpileGoodsNum.getText().toString());
                    if (xgNum != -1 && xgNum > 0 && xgNum < ppcount) {
                        n=xgNum;
                    }
                    if(count < n){
                        count++;
                        intvStockpileGoodsNumSubtract.setTextColor(
                            getResources().getColor(R.color.top_background));
                        intvStockpileGoodsNumAdd.setTextColor(
                            getResources().getColor(R.color.top_background));
                        etStockpileGoodsNum.setText(count + "");
                    }else{
                        intvStockpileGoodsNumAdd.setTextColor(
                            getResources().getColor(R.color.textcolor_666666));
                    }
                    if (count != 0) {
                        tvStockpileGoodsGoodsInfo.setText("\"" + propertyRel + "\"X" + count);
                    } else {
                        tvStockpileGoodsGoodsInfo.setText("\""+ propertyRel + "\"");
                    }
                }
                break;
            // The quota popup exists only after getCollectionStatus has succeeded. Until then,
            // tapping the quota row does nothing.
            case R.id.llStockpileGoodsQuotaMessage:
                if (quotaPopu != null) {
                    changeLight2Show();
                    quotaPopu.showAtLocation(commodityLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.rlStockpileShopCart:
                Intent intent = new Intent(this, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.llStockpileGoodsAddCart:// 加入购物车
                // Allowed when in bid mode or when stock remains. Bid mode with no matching units
                // asks the user to bid again, while fixed mode with no stock shows the
                // out-of-stock message.
                if ((thbuyflag != 0 && thbuyflag != 2) || ppcount != 0) {
                    if(ppcount == 0){
                        ToastUtils.showShort(this,"当前出价商品匹配数为0，请重新出价");
                        return;
                    }
                    if(count == 0){
                        ToastUtils.showShort(this,"选择的商品数量不能为0");
                        return;
                    }

                    // Without property strings nothing happens, because the quantity travels in
                    // chooseStrs[0].
                    if (chooseStrs != null && chooseStrs.length > 0) {
                        chooseStrs[0] = String.valueOf(count);
                        addShopCar(goodsId, chooseStrs);
                    }
                } else {
                    ToastUtils.showShort(this,"对不起！当前库存不足");
                }
                break;
            case R.id.tvStockpileGoodsBuyNow:// 立即购买
                // Uses the same checks as adding to the cart, then hands off to buyNow instead of
                // addShopCar.
                if ((thbuyflag != 0 && thbuyflag != 2) || ppcount != 0) {
                    if(ppcount == 0){
                        ToastUtils.showShort(this,"当前出价商品匹配数为0，请重新出价");
                        return;
                    }
                    if(count == 0){
                        ToastUtils.showShort(this,"选择的商品数量不能为0");
                        return;
                    }
                    if (chooseStrs != null && chooseStrs.length > 0) {
                        chooseStrs[0] = String.valueOf(count);
                        buyNow(goodsId, chooseStrs);
                    }
                } else {
                    ToastUtils.showShort(this,"对不起！当前库存不足");
                }


                break;
        }
    }

    /**
     * 分享
     */
    private void shareGoods() {
        // getShareContent returns null when no model was passed, and TextUtils.isEmpty treats null
        // as empty, so nothing happens in that case.
        if (!TextUtils.isEmpty(getShareContent())) {
            submitOpenshare(getShareContent());
        }
    }

    /**
     * Packs the goods and share texts into JSON that submitOpenshare reads back through JsShare as
     * goodsName, imageUrl, shareContent, shareWBContent, shareTitle and shareUrl.
     */
    private String getShareContent() {
        StringBuffer sbf = new StringBuffer();

        JsonObject jsonObject = new JsonObject();
        String s;
        if (model != null) {
            jsonObject.addProperty("goodsNo", goodsNo);
            jsonObject.addProperty("goodsId", model.goodsId);
            jsonObject.addProperty("goodsName", model.goodsName);
            // Only the first image is shared. Without images, imageUrl is left out, sharePicture
            // ends up empty, and submitOpenshare shows no popup.
            if (model.goodsImages != null && model.goodsImages.size() > 0) {
                jsonObject.addProperty("imageUrl", model.goodsImages.get(0));
            }
            jsonObject.addProperty("memberPrice", ""+model.platformPriceStr);
            jsonObject.addProperty("marketPrice", model.marketPriceStr);
            jsonObject.addProperty("shareContent", getString(R.string.share_content));
            jsonObject.addProperty("shareWBContent", getString(R.string.share_WB_Content));
            jsonObject.addProperty("shareTitle", getString(R.string.share_title));
            // The {code} placeholder in this URL is replaced with the user's visitor code in
            // submitOpenshare.
            jsonObject.addProperty("shareUrl", "https://m.shop.example/invite/{code}?goods_no=" + goodsNo);
            sbf.append(jsonObject.toString());
            s = sbf.toString();
        } else {
            s = null;
        }
        return s;
    }

    /**
     * Read from the share JSON and only checked for being non-empty before the popup is shown.
     */
    private String shareContentWeb;

    /**
     * 分享
     */
    private void submitOpenshare(String params) {
        // Sends logged-out users to login. Otherwise the JSON is parsed and the share fields are
        // filled, and the popup opens only if all six fields are non-empty.
        Log.d("params", params);
        if (!BKApplication.getIns().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            JsShare shareParams = null;
            try {
                shareParams = new Gson().fromJson(params, JsShare.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareParams != null) {

                // Falls back to "-1" when no visitor code is stored, so the placeholder is always
                // replaced with something.
                String userVisitorCode =
                    (String) SPUtils.get(this, "basic_user_visitor_code", "-1");
                shareUrl = shareParams.shareUrl.replace("{code}", userVisitorCode);
                goodsName = shareParams.goodsName;
                shareContent = shareParams.shareContent;
                shareContentWeb = shareParams.shareWBContent;
                sharePicture = shareParams.imageUrl;
                shareTitle = shareParams.shareTitle;
                if (!TextUtils.isEmpty(shareTitle)
                    && !TextUtils.isEmpty(shareUrl)
                    && !TextUtils.isEmpty(goodsName)
                    && !TextUtils.isEmpty(shareContent)
                    && !TextUtils.isEmpty(sharePicture)
                    && !TextUtils.isEmpty(shareContentWeb)) {
                    initSharePop();
                }
            }
        }
    }

    private void initSharePop() {
        // A new popup is built on every share. Opening it dims the window and dismissing it
        // restores the brightness.
        mySharePop = new MyPopupWindow(this, R.layout.popupwindow_share);
        mySharePop.setBackgroundDrawable(new ColorDrawable(0));
        mySharePop.setAnimationStyle(R.style.pop_anim_style);
        mySharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                changeLight2close();
            }
        });
        View viewLayout = mySharePop.getView();
        RelativeLayout rlWeChat = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_wechat);
        RelativeLayout rlWeChatCircle =
            (RelativeLayout) viewLayout.findViewById(R.id.rl_share_wechat_circle);
        RelativeLayout rlQQ = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_qq);
        RelativeLayout rlQQZone = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_qqzone);

        // Each platform row gets a click listener made by a factory that receives this activity.
        rlWeChat.setOnClickListener(SharePopWeChatClickListener.lambdaFactory$(this));
        rlWeChatCircle.setOnClickListener(SharePopWeChatCircleClickListener.lambdaFactory$(this));
        rlQQ.setOnClickListener(SharePopQQClickListener.lambdaFactory$(this));
        rlQQZone.setOnClickListener(SharePopQQZoneClickListener.lambdaFactory$(this));
        changeLight2Show();
        mySharePop.showAtLocation(commodityLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses the popup first. The share goes ahead only if the required client package is
     * installed; if it is not, isWeixinAvilible shows an install prompt.
     */
    void shareWeChat(View v) {
        mySharePop.dismiss();
        if (isWeixinAvilible(this, "com.tencent.mm")) {
            share(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * Same flow as shareWeChat, aimed at the WEIXIN_CIRCLE target.
     */
    void shareWeChatCircle(View v) {
        mySharePop.dismiss();
        if (isWeixinAvilible(this, "com.tencent.mm")) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Same flow, checking for the QQ client package before sharing to the QQ target.
     */
    void shareQQ(View v) {
        mySharePop.dismiss();
        if (isWeixinAvilible(this, "com.tencent.mobileqq")) {
            share(SHARE_MEDIA.QQ);
        }
    }

    /**
     * Same flow as shareQQ, aimed at the QZONE target.
     */
    void shareQQZone(View v) {
        mySharePop.dismiss();
        if (isWeixinAvilible(this, "com.tencent.mobileqq")) {
            share(SHARE_MEDIA.QZONE);
        }
    }

    private void share(SHARE_MEDIA shareMedia) {

        // The share uses goodsName as its title, shareContent as its text, shareUrl as its target
        // and sharePicture as its image. Results go to umShareListener.
        new ShareAction(this).setPlatform(shareMedia)
            .setCallback(umShareListener)
            .withTitle(goodsName)
            .withText(shareContent)
            .withTargetUrl(shareUrl)
            .withMedia(new UMImage(this, sharePicture))
            .share();
    }

    /**
     * 判断设备是否安装指定的客户端。
     */
    public boolean isWeixinAvilible(Context context, String packageName) {
        // Scans every installed package for an exact name match. For the two client packages used
        // by the share methods, a miss shows an install toast; any other name returns false
        // silently.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        if (packageName.equals("com.tencent.mm")) {
            ToastUtils.showShort(this, "请安装微信客户端");
        } else if (packageName.equals("com.tencent.mobileqq")) {
            ToastUtils.showShort(this, "请安装QQ客户端");
        }
        return false;
    }
    /**
     * Sends the price as a bid for the given date and stores how many units match it. It returns
     * without a request in fixed mode or when no date is selected.
     */
    public void bid(String reserveId, String date, double price) {
        if (thbuyflag == 0 || thbuyflag == 2) {
            return;
        }
        if (TextUtils.isEmpty(date)) {
            return;
        }
        if(bidProtocol!=null){
            // Removes the price_v2 offset from strongbid before sending. For example, with
            // price_v2 110 and price 100, a displayed bid of 120 is sent as 110.
            price=price-(bidProtocol.price_v2-bidProtocol.price);
        }
        if(listCalendarPresenter!=null){
            listCalendarPresenter.getBid(StockpileGoodsActivity.this, reserveId, date,
                    price+"", new ListCalendarView() {
                        @Override public void getListCalendarSuccess(JsonElement jsonElement) {
                            // This local copy shadows the field, so the offset used by later bids
                            // and orders stays the one strongbid stored.
                            BidProtocol bidProtocol =
                                    new Gson().fromJson(jsonElement, BidProtocol.class);
                            // The returned count becomes the stock cap, and the quantity resets to
                            // 1. The add stepper is highlighted only when more than one unit
                            // matches.
                            ppcount = bidProtocol.count;


                            tvStockpileGoodsSurplusNum.setText("剩余" + ppcount + "件");
                            tvStockpileGoodsBidMatchNum.setText(ppcount+"");
                            if(thbuyflag==0||thbuyflag==2) {
                                tvStockpileGoodsBidMatchNum.setVisibility(View.INVISIBLE);
                                tvStockpileGoodsBidMatch.setVisibility(View.INVISIBLE);
                                tvStockpileGoodsSurplusNum.setVisibility(View.VISIBLE);
                            }else {
                                tvStockpileGoodsBidMatch.setVisibility(View.VISIBLE);
                                tvStockpileGoodsBidMatchNum.setVisibility(View.VISIBLE);
                                tvStockpileGoodsSurplusNum.setVisibility(View.INVISIBLE);
                            }
                            if (ppcount > 1) {
                                count = 1;
                                etStockpileGoodsNum.setText(count + "");
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.top_background));
                            } else {
                                count = 1;
                                etStockpileGoodsNum.setText(count + "");
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                            }
                        }

                        @Override public void getListCalendarFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                        }

                        @Override public void onNetworkFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                        }

                        @Override public void loginInvalid(String message) {

                        }

                        @Override public void updateApp(String message) {

                        }
                    });
        }

    }

    /**
     * Set only by strongbid and null until its first success. Once set, bid, addShopCar and buyNow
     * subtract its price_v2 minus price from the displayed price.
     */
    BidProtocol bidProtocol;

    /**
     * 强制出价
     *
     * @param reserveId 专场id
     * @param date 日期
     */
    public void strongbid(String reserveId, String date) {
        if (thbuyflag == 0)
            return;
        if (TextUtils.isEmpty(date))
            return;
        if(listCalendarPresenter!=null){
            listCalendarPresenter.getStrongBid(StockpileGoodsActivity.this, reserveId, date,
                    new ListCalendarView() {
                        @Override public void getListCalendarSuccess(JsonElement jsonElement) {
                            bidProtocol = new Gson().fromJson(jsonElement, BidProtocol.class);
                            // Stores the response in the field so later price conversions use its
                            // offset.
                            ppcount = bidProtocol.count;

                            tvStockpileGoodsBidMatchNum.setText(ppcount + "");
                            tvStockpileGoodsSurplusNum.setText("剩余" + ppcount + "件");
                            // The displayed price is price_v2. bid, addShopCar and buyNow later
                            // convert it back by subtracting price_v2 minus price.
                            mprice = bidProtocol.price_v2;
                            etStockpileGoodsPrice.setText(PriceUtil.parsePrice(bidProtocol.price_v2));

                            if (isNomalMember) {
                                double p=mprice + goodsShareAmount+goodsTaxAmount;
                                tvStockpileGoodsAccountPrice.setText(
                                    Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                        PriceUtil.parsePrice(p))));

                                dtvsStockpileGoodsDaoGouJin.setText("");
                                tvStockpileGoodsDaoGouJin1.setText("");
                            }else {
                                double p=mprice+goodsTaxAmount;
                                tvStockpileGoodsAccountPrice.setText(
                                    Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                        PriceUtil.parsePrice(p))));
                                dtvsStockpileGoodsDaoGouJin.setText("导购金");
                                tvStockpileGoodsDaoGouJin1.setText(")");

                            }

                            if(thbuyflag==0||thbuyflag==2) {
                                tvStockpileGoodsBidMatch.setVisibility(View.INVISIBLE);
                                tvStockpileGoodsBidMatchNum.setVisibility(View.INVISIBLE);
                            }else {
                                tvStockpileGoodsBidMatch.setVisibility(View.VISIBLE);
                                tvStockpileGoodsBidMatchNum.setVisibility(View.VISIBLE);
                            }

                            if (ppcount > 1) {
                                count = 1;
                                etStockpileGoodsNum.setText(count + "");
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.top_background));
                            } else {
                                count = 1;
                                etStockpileGoodsNum.setText(count + "");
                                intvStockpileGoodsNumSubtract.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                            }
                            // In bid mode the loading view is finished here rather than in the
                            // calendar callback.
                            loadView.changeStatusView(ViewStatus.SUCCESS);
                        }

                        @Override public void getListCalendarFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                            // Failures move the load view into its error or no-network state,
                            // whose retry reruns initData.
                            loadView.changeStatusView(ViewStatus.FAILURE);
                        }

                        @Override public void onNetworkFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                            loadView.changeStatusView(ViewStatus.NOTNETWORK);
                        }

                        @Override public void loginInvalid(String message) {

                        }

                        @Override public void updateApp(String message) {

                        }
                    });
        }

    }

    /**
     * Builds the quota popup once. Later calls, even with a different list, keep the first
     * adapter, and a null list builds nothing.
     */
    private void initQuotaPopupWindow(List<MembershipPurchaseist> mlist) {
        if (mlist != null) {
            if (quotaPopu == null) {
                quotaPopu = new MyPopupWindow(this, R.layout.popupwindow_quota_info);
                quotaPopu.setBackgroundDrawable(new ColorDrawable(0));
                quotaPopu.setAnimationStyle(R.style.pop_anim_style);
                quotaPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {
                        changeLight2close();
                    }
                });
                View view = quotaPopu.getView();
                quotaPopuListview = (ListView) view.findViewById(R.id.quota_listview);
                // The adapter receives levelNum from the launching screen alongside the quota
                // entries.
                final QuotaStockAdapter quotaAdapter = new QuotaStockAdapter(this, mlist, levelNum);
                quotaPopuListview.setAdapter(quotaAdapter);
                view.findViewById(R.id.close_textview).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        quotaPopu.dismiss();
                    }
                });
            }
        }
    }

    MyPopupWindow quotaPopu;
    ListView quotaPopuListview;

    /**
     * Called before a popup is shown; changeLight2close, called on each popup's dismiss, reverses
     * it.
     */
    public void changeLight2Show() {
        UIUtil.darken(this, true);
    }

    public void changeLight2close() {
        UIUtil.brighten(this, true);
    }

    /**
     * 获取限购
     */
    private void getCollectionStatus() {
        // Runs only for a logged-in user with a goodsId. On success the quota popup is built from
        // membershipPurchaseistV1; login expiry shows a dialog whose click finishes this screen.
        if (BKApplication.getIns().isLogin()){
            if (goodsDetailsPresenter != null && !TextUtils.isEmpty(goodsId)) {
                goodsDetailsPresenter.getCollectionStatus(goodsId,
                        new IStockpileGoodsView() {
                            @Override public void onLoginInvalid(String message) {
                                loadingProgress.dismiss();
                                llStockpileGoodsAddCart.setEnabled(true);
                                showLoginOther(message, new OnCallback() {
                                    @Override public void onLoginInvalidClick() {
                                        finish();
                                    }
                                });
                            }

                            @Override public void onNetworkFailure(String message) {

                            }

                            /**
                             * 限购
                             */
                            @Override public void getCollectionStatusSuccess(
                                CollectionStatus statusContent) {
                                try {
                                    status = statusContent;
                                    if (status != null) {
                                        initQuotaPopupWindow(status.membershipPurchaseistV1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override public void getCollectionStatusFailure(String msg) {

                            }

                            @Override public void addShopCarSuccess() {

                            }

                            @Override public void addShopCarFailure(String msg) {

                            }
                        });
            }
        }
    }

    /**
     * Entries of the currently shown month, replaced by reference on each response, possibly by an
     * immutable empty list. While it is empty, the price and quantity steppers do nothing.
     */
    List<ListCalendarProtocol.ListCalendar> listCalendars = new ArrayList<>();

    Map<String, String> map;

    /**
     * 获得产品日历信息
     *
     * @param reserveId 专场id
     * @param month 月份
     * @param flag 首次读取数据还是重新获取数据 0-首次， 1-重新获取数据
     *
     */
    public void getListCalendarData(String reserveId, String month, final int flag) {

        rlStockpileGoodsEmptyLayout.setVisibility(View.GONE);
        // Clearing happens before the request, so the steppers stay inert until the response
        // arrives.
        listCalendars.clear();
        if (flag == 0) {
            month = "";
        }

        if(listCalendarPresenter!=null){
            listCalendarPresenter.getListCalendar(StockpileGoodsActivity.this, reserveId, month,
                    new ListCalendarView() {
                        @Override public void getListCalendarSuccess(JsonElement jsonElement) {
                            list.clear();

                            ListCalendarProtocol listCalendarProtocol =
                                    new Gson().fromJson(jsonElement, ListCalendarProtocol.class);
                            listCalendars = listCalendarProtocol.list != null
                                    ? listCalendarProtocol.list : Collections.<ListCalendarProtocol.ListCalendar>emptyList();

                            map=new HashMap<>();
                            if (listCalendars.size() > 0) {
                                try {
                                    // The month's first entry decides the mode, price and selected
                                    // date. It must carry a dash-separated date; otherwise the
                                    // price falls back to 0.00.
                                    if (!TextUtils.isEmpty(listCalendars.get(0).date)
                                            && listCalendars.get(0).date.contains("-")) {
                                        thbuyflag = listCalendars.get(0).thbuyflag;
                                        mprice = listCalendars.get(0).avgprice_v2;
                                        mdate=listCalendars.get(0).date;

                                        try{
                                            // Boundary flags are worked out here only for the
                                            // first load. On later month changes the Datechanger
                                            // listener computes them.
                                            if (flag == 0) {
                                                boolean isleft = false;
                                                boolean isright = false;
                                                if (!TextUtils.isEmpty(listCalendars.get(0).date)
                                                        && listCalendars.get(0).date.contains("-")) {
                                                    String s=listCalendars.get(0).date.split("-")[0]+"-"+listCalendars.get(0).date.split("-")[1];
                                                    if(!TextUtils.isEmpty(fristthDay)){
                                                        String t=fristthDay.split("-")[0]+"-"+fristthDay.split("-")[1];
                                                        if(t.equals(s)){
                                                            isleft=true;
                                                        }
                                                    }

                                                    if(!TextUtils.isEmpty(lastthDay)){
                                                        String t1=lastthDay.split("-")[0]+"-"+lastthDay.split("-")[1];
                                                        if(t1.equals(s)){
                                                            isright=true;
                                                        }
                                                    }

                                                }
                                                cvStockpileGoods.setIsonclick(isleft,isright);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        // Fixed-price setup: the price is locked to avgprice_v2,
                                        // the stock becomes the entry amount, the quantity resets
                                        // to 1 and the settlement is shown at once.
                                        if (thbuyflag == 0 || thbuyflag == 2) {
                                            etStockpileGoodsPrice.setText(PriceUtil.parsePrice(
                                                    listCalendars.get(0).avgprice_v2));

                                            intvStockpileGoodsPriceSubtract.setTextColor(
                                                    getResources().getColor(R.color.textcolor_666666));
                                            intvStockpileGoodsPriceAdd.setTextColor(
                                                    getResources().getColor(R.color.textcolor_666666));
                                            intvStockpileGoodsPriceSubtract.setEnabled(false);
                                            intvStockpileGoodsPriceAdd.setEnabled(false);
                                            etStockpileGoodsPrice.setEnabled(false);

                                            ppcount = listCalendars.get(0).amount;

                                            tvStockpileGoodsBid.setText("预购价");

                                            tvStockpileGoodsBidMatch.setVisibility(View.INVISIBLE);
                                            tvStockpileGoodsBidMatchNum.setVisibility(View.INVISIBLE);
                                            llStockpileGoodsMatchLayout.setVisibility(View.GONE);
                                            tvStockpileGoodsSurplusNum.setVisibility(View.VISIBLE);
                                            intvStockpileGoodsPriceSubtract.setVisibility(View.INVISIBLE);
                                            intvStockpileGoodsPriceAdd.setVisibility(View.INVISIBLE);
                                            llStockpileGoodsPriceLayout.setBackgroundColor(
                                                    getResources().getColor(R.color.white));

                                            count = 1;
                                            etStockpileGoodsNum.setText(count + "");
                                            if (listCalendars.get(0).amount > 1) {
                                                intvStockpileGoodsNumSubtract.setTextColor(
                                                        getResources().getColor(R.color.textcolor_666666));
                                                intvStockpileGoodsNumAdd.setTextColor(
                                                        getResources().getColor(R.color.top_background));
                                            } else {
                                                intvStockpileGoodsNumSubtract.setTextColor(
                                                        getResources().getColor(R.color.textcolor_666666));
                                                intvStockpileGoodsNumAdd.setTextColor(
                                                        getResources().getColor(R.color.textcolor_666666));
                                            }

                                            if (isNomalMember) {
                                                double p=mprice + goodsShareAmount+goodsTaxAmount;
                                                tvStockpileGoodsAccountPrice.setText(
                                                    Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                                        PriceUtil.parsePrice(p))));

                                                dtvsStockpileGoodsDaoGouJin.setText("");
                                                tvStockpileGoodsDaoGouJin1.setText("");
                                            }else {
                                                double p=mprice+goodsTaxAmount;
                                                tvStockpileGoodsAccountPrice.setText(
                                                    Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                                        PriceUtil.parsePrice(p))));

                                                dtvsStockpileGoodsDaoGouJin.setText("导购金");
                                                tvStockpileGoodsDaoGouJin1.setText(")");
                                            }

                                        } else {

                                            // Bid setup: the price controls are enabled and the
                                            // match row shown. The price and settlement come later
                                            // from strongbid.
                                            etStockpileGoodsPrice.setEnabled(true);
                                            intvStockpileGoodsPriceSubtract.setEnabled(true);
                                            intvStockpileGoodsPriceAdd.setEnabled(true);

                                            tvStockpileGoodsBid.setText("出价");
                                            tvStockpileGoodsBidMatch.setVisibility(View.VISIBLE);
                                            tvStockpileGoodsBidMatchNum.setVisibility(View.VISIBLE);
                                            llStockpileGoodsMatchLayout.setVisibility(View.VISIBLE);
                                            tvStockpileGoodsSurplusNum.setVisibility(View.INVISIBLE);
                                            intvStockpileGoodsPriceSubtract.setVisibility(View.VISIBLE);
                                            intvStockpileGoodsPriceAdd.setVisibility(View.VISIBLE);
                                            llStockpileGoodsPriceLayout.setBackground(
                                                    getResources().getDrawable(R.drawable.basic_border_gray_buy_count_shape));

                                            intvStockpileGoodsPriceAdd.setTextColor(
                                                    getResources().getColor(R.color.top_background));

                                            count = 1;
                                            etStockpileGoodsNum.setText(count + "");

                                            if (mprice > 1) {
                                                intvStockpileGoodsPriceSubtract.setTextColor(
                                                        getResources().getColor(R.color.top_background));
                                            } else {
                                                intvStockpileGoodsPriceSubtract.setTextColor(
                                                        getResources().getColor(R.color.textcolor_666666));
                                            }
                                        }
                                    } else {
                                        // A first entry without a usable date gives a zero price
                                        // instead of failing the whole response.
                                        mprice = 0;
                                        etStockpileGoodsPrice.setText("0.00");
                                    }
                                    tvStockpileGoodsStockNum.setText(listCalendars.get(0).amount + "");
                                    tvStockpileGoodsSurplusNum.setText(
                                            "剩余" + listCalendars.get(0).amount + "件");
                                } catch (Exception e) {
                                    mprice = 0;
                                    etStockpileGoodsPrice.setText("0.00");
                                }

                                // Each dated entry becomes a calendar cell. A yyyy-MM-dd string is
                                // split on "-" into year, month and day ints, and entries without
                                // a dash are skipped.
                                for (ListCalendarProtocol.ListCalendar c : listCalendars) {
                                    if (!TextUtils.isEmpty(c.date) && c.date.contains("-")) {
                                        DayAndPrice dAndPrice =
                                                new DayAndPrice(c.avgpriceStr, Integer.parseInt(c.date.split("-")[0]),
                                                        Integer.parseInt(c.date.split("-")[1]),
                                                        Integer.parseInt(c.date.split("-")[2]), c.amount);
                                        list.add(dAndPrice);
                                    }
                                }

                                cvStockpileGoods.setListDayAndPrice(list);

                                // With thbuyflag 0 the load is complete here. Any other flag waits
                                // for strongbid's callback to finish the loading view.
                                if(thbuyflag==0){
                                    loadView.changeStatusView(ViewStatus.SUCCESS);
                                }else {
                                    strongbid(reserveId,mdate);
                                }
                            }else {
                                // An empty month shows the empty layout only on the first load.
                                // Paging to an empty month leaves it hidden.
                                if (flag == 0) {
                                    rlStockpileGoodsEmptyLayout.setVisibility(View.VISIBLE);
                                }else {
                                    rlStockpileGoodsEmptyLayout.setVisibility(View.GONE);
                                }
                            }

                            // Caches every response under the month it reports, empty ones
                            // included. Revisiting an empty month replays it through getBdData,
                            // which finds no entries and requests the month again.
                            calMap.put(listCalendarProtocol.month,jsonElement);
                        }

                        @Override public void getListCalendarFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                            loadView.changeStatusView(ViewStatus.FAILURE);
                        }

                        @Override public void onNetworkFailure(String msg) {
                            ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                            loadView.changeStatusView(ViewStatus.NOTNETWORK);
                        }

                        @Override public void loginInvalid(String message) {

                        }

                        @Override public void updateApp(String message) {

                        }
                    });
        }

    }

    /**
     * Sale boundaries as yyyy-MM-dd strings from getSaleSection. Only their yyyy-MM prefix is
     * compared, to flag the first and last months.
     */
    public String fristthDay;
    public String lastthDay;

    /**
     * Stays empty in the code shown. getListCalendarData blanks the month for first loads anyway.
     */
    String month = "";

    /**
     * 获取专场日期
     */
    public void getSaleSection(final String reserveId) {
        if (TextUtils.isEmpty(reserveId))
            return;
        if(listCalendarPresenter!=null){
            listCalendarPresenter.getSaleSection(reserveId, new ListCalendarView() {
                @Override public void getListCalendarSuccess(JsonElement jsonElement) {
                    ThsalebetweenDaysProtocol thsalebetweenDaysProtocol =
                            new Gson().fromJson(jsonElement, ThsalebetweenDaysProtocol.class);
                    fristthDay = thsalebetweenDaysProtocol.fristthDay;
                    lastthDay = thsalebetweenDaysProtocol.lastthDay;
                    getListCalendarData(reserveId, month, 0);
                }

                @Override public void getListCalendarFailure(String msg) {
                    getListCalendarData(reserveId, month, 0);
                }

                @Override public void onNetworkFailure(String msg) {
                    ToastUtils.showShort(StockpileGoodsActivity.this, msg);
                }

                @Override public void loginInvalid(String message) {

                }

                @Override public void updateApp(String message) {

                }
            });
        }

    }

    /**
     * Replays a cached calendar response the same way getListCalendarData applies a fresh one, but
     * skips the boundary flags and the empty layout. If the cache is empty or cannot be parsed, it
     * requests the month again.
     */
    public void getBdData(String date,JsonElement jsonElement){
        listCalendars.clear();
        list.clear();
        // The loading view is finished at once, because no request is pending unless strongbid or
        // the fallback fetch starts one.
        loadView.changeStatusView(ViewStatus.SUCCESS);
        try {

            ListCalendarProtocol listCalendarProtocol =
                    new Gson().fromJson(jsonElement, ListCalendarProtocol.class);
            listCalendars = listCalendarProtocol.list != null
                    ? listCalendarProtocol.list : Collections.<ListCalendarProtocol.ListCalendar>emptyList();

            if (listCalendars.size() > 0) {
               
                try {
                    if (!TextUtils.isEmpty(listCalendars.get(0).date)
                            && listCalendars.get(0).date.contains("-")) {
                        thbuyflag = listCalendars.get(0).thbuyflag;
                        mprice = listCalendars.get(0).avgprice_v2;
                        mdate=listCalendars.get(0).date;

                        if (thbuyflag == 0 || thbuyflag == 2) {
                            etStockpileGoodsPrice.setText(PriceUtil.parsePrice(
                                    listCalendars.get(0).avgprice_v2));

                            intvStockpileGoodsPriceSubtract.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                            intvStockpileGoodsPriceAdd.setTextColor(
                                    getResources().getColor(R.color.textcolor_666666));
                            intvStockpileGoodsPriceSubtract.setEnabled(false);
                            intvStockpileGoodsPriceAdd.setEnabled(false);
                            etStockpileGoodsPrice.setEnabled(false);

                            ppcount = listCalendars.get(0).amount;

                            tvStockpileGoodsBid.setText("预购价");

                            tvStockpileGoodsBidMatch.setVisibility(View.INVISIBLE);
                            tvStockpileGoodsBidMatchNum.setVisibility(View.INVISIBLE);
                            llStockpileGoodsMatchLayout.setVisibility(View.GONE);
                            tvStockpileGoodsSurplusNum.setVisibility(View.VISIBLE);
                            intvStockpileGoodsPriceSubtract.setVisibility(View.INVISIBLE);
                            intvStockpileGoodsPriceAdd.setVisibility(View.INVISIBLE);
                            llStockpileGoodsPriceLayout.setBackgroundColor(
                                    getResources().getColor(R.color.white));

                            count = 1;
                            etStockpileGoodsNum.setText(count + "");
                            if (listCalendars.get(0).amount > 1) {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.top_background));
                            } else {
                                intvStockpileGoodsNumSubtract.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                                intvStockpileGoodsNumAdd.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                            }

                            if (isNomalMember) {
                                double p=mprice + goodsShareAmount+goodsTaxAmount;
                                tvStockpileGoodsAccountPrice.setText(
                                        Html.fromHtml(String.format(getString(R.string.money_string_jiesuan),
                                                PriceUtil.parsePrice(p))));

                                dtvsStockpileGoodsDaoGouJin.setText("");
                                tvStockpileGoodsDaoGouJin1.setText("");
                            }else {
                                double p=mprice+goodsTaxAmount;
                                tvStockpileGoodsAccountPrice.setText(
                                        Html.fromHtml(String.format(getString(R.string.money_string_jiesuan_mian),
                                                PriceUtil.parsePrice(p))));

                                dtvsStockpileGoodsDaoGouJin.setText("导购金");
                                tvStockpileGoodsDaoGouJin1.setText(")");
                            }

                        } else {

                            etStockpileGoodsPrice.setEnabled(true);
                            intvStockpileGoodsPriceSubtract.setEnabled(true);
                            intvStockpileGoodsPriceAdd.setEnabled(true);

                            tvStockpileGoodsBid.setText("出价");
                            tvStockpileGoodsBidMatch.setVisibility(View.VISIBLE);
                            tvStockpileGoodsBidMatchNum.setVisibility(View.VISIBLE);
                            llStockpileGoodsMatchLayout.setVisibility(View.VISIBLE);
                            tvStockpileGoodsSurplusNum.setVisibility(View.INVISIBLE);
                            intvStockpileGoodsPriceSubtract.setVisibility(View.VISIBLE);
                            intvStockpileGoodsPriceAdd.setVisibility(View.VISIBLE);
                            llStockpileGoodsPriceLayout.setBackground(
                                    getResources().getDrawable(R.drawable.basic_border_gray_buy_count_shape));

                            intvStockpileGoodsPriceAdd.setTextColor(
                                    getResources().getColor(R.color.top_background));

                            count = 1;
                            etStockpileGoodsNum.setText(count + "");

                            if (mprice > 1) {
                                intvStockpileGoodsPriceSubtract.setTextColor(
                                        getResources().getColor(R.color.top_background));
                            } else {
                                intvStockpileGoodsPriceSubtract.setTextColor(
                                        getResources().getColor(R.color.textcolor_666666));
                            }

                        }
                    } else {
                        mprice = 0;
                        etStockpileGoodsPrice.setText("0.00");
                    }
                    tvStockpileGoodsStockNum.setText(listCalendars.get(0).amount + "");
                    tvStockpileGoodsSurplusNum.setText(
                            "剩余" + listCalendars.get(0).amount + "件");
                } catch (Exception e) {
                    mprice = 0;
                    etStockpileGoodsPrice.setText("0.00");
                }

                for (ListCalendarProtocol.ListCalendar c : listCalendars) {
                    if (!TextUtils.isEmpty(c.date) && c.date.contains("-")) {
                        DayAndPrice dAndPrice =
                                new DayAndPrice(c.avgpriceStr, Integer.parseInt(c.date.split("-")[0]),
                                        Integer.parseInt(c.date.split("-")[1]),
                                        Integer.parseInt(c.date.split("-")[2]), c.amount);
                        list.add(dAndPrice);
                    }
                }

                cvStockpileGoods.setListDayAndPrice(list);
                // Non-zero flags, including 2, fetch the starting bid again, so a cached bid month
                // still gets a fresh match count.
                if(thbuyflag!=0){
                    strongbid(reserveId,mdate);
                }
            }else {
                // A cached month without entries is requested again using the yyyy-MM key the
                // listener passed in.
                getListCalendarData(reserveId, date, 1);
            }
        }catch (Exception e){
            getListCalendarData(reserveId, date, 1);
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCar(String goodsId, String[] strs) {
        // Converts the displayed price back by removing the strongbid offset, as bid does. For
        // example, price_v2 12 and price 10 turn a displayed 15 into 13.
        double pr=mprice;
        if(bidProtocol!=null){
            pr = mprice - (bidProtocol.price_v2 - bidProtocol.price);
        }
        // Logged-out users are sent to login and nothing is added to the cart.
        if (!BKApplication.getIns().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (goodsDetailsPresenter == null) {
                goodsDetailsPresenter = new GoodsDetailsPresenter();
            }
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("goods_id", TextUtils.isEmpty(goodsId) ? "" : goodsId);
            dataJson.addProperty("goods_amount", count);
            dataJson.addProperty("sendDate", mdate);

            dataJson.addProperty("userPrice", PriceUtil.parsePrice(pr));

            dataJson.addProperty("thbuyflag", thbuyflag+"");
            dataJson.addProperty("storeId", storeId);
            dataJson.addProperty("shopKeeper", shopKeeper);

            // Property strings from index 1 become goods_pro_rel1, goods_pro_rel2 and so on. For
            // example, {"2","a","b"} adds "a" and "b" under those two keys.
            for (int i = 1; i < strs.length; i++) {
                dataJson.addProperty("goods_pro_rel" + i,
                    TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
            }

            // The add button stays disabled while the request runs, which blocks a second tap.
            // Every callback path that ends the request enables it again, success doing so in
            // addCartNew.
            llStockpileGoodsAddCart.setEnabled(false);
            goodsDetailsPresenter.addShopCar(dataJson.toString(), new IStockpileGoodsView() {
                @Override public void onLoginInvalid(String message) {
                    loadingProgress.dismiss();
                    llStockpileGoodsAddCart.setEnabled(true);
                    Intent intent = new Intent(StockpileGoodsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                @Override public void onNetworkFailure(String message) {
                    loadingProgress.dismiss();
                    llStockpileGoodsAddCart.setEnabled(true);
                    ToastUtils.showShort(StockpileGoodsActivity.this, message);
                }

                @Override public void addShopCarSuccess() {
                    loadingProgress.dismiss();
                    // Two tagged events, each with an empty payload, let other screens refresh the
                    // cart count and react to the new item.
                    EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                    EventBus.getDefault().post("", "cn.lantelio.shopcart.add");
                    addCartNew();
                }

                @Override
                public void addShopCarFailure(String msg) {
                    loadingProgress.dismiss();
                    llStockpileGoodsAddCart.setEnabled(true);
                }

                @Override public void getCollectionStatusSuccess(
                    CollectionStatus statusContent) {

                }

                @Override public void getCollectionStatusFailure(String msg) {

                }
            });
        }
    }

    /**
     * The event payload is ignored; the badge is refreshed from BKConstant.amount.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.shopcart.goodDetail")
    public void onShopCartCount(String count) {
        updateShopCarCount();
    }

    /**
     * 立即购买
     */
    private void buyNow(String goodsId, String[] strs) {
        // Builds the same kind of item JSON as addShopCar, but uses "amount" instead of
        // "goods_amount", adds the reserve id and omits thbuyflag. It is passed as a one-element
        // array in the "data" extra of ConfirmOrderActivity, and no request is made here.
        double pr=mprice;
        if(bidProtocol!=null){
            pr = mprice - (bidProtocol.price_v2 - bidProtocol.price);
        }
        if (!BKApplication.getIns().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            JsonArray jsonArray = new JsonArray();
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("goods_id", TextUtils.isEmpty(goodsId) ? "" : goodsId);
            dataJson.addProperty("amount", count);
            dataJson.addProperty("goods_reserve_id", reserveId);
            dataJson.addProperty("sendDate", mdate);
            dataJson.addProperty("userPrice", PriceUtil.parsePrice(pr));
            dataJson.addProperty("storeId", storeId);
            dataJson.addProperty("shopKeeper", shopKeeper);

            for (int i = 1; i < strs.length; i++) {
                dataJson.addProperty("goods_pro_rel" + i,
                    TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
            }

            jsonArray.add(dataJson);
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("data", jsonArray.toString());
            startActivity(intent);
        }
    }

    /**
     * 提示加入购物车成功
     */
    private void addCartNew() {
        // Shows the success state and enables the add button again, which ends the lock set in
        // addShopCar.
        new BKStateDialog(StockpileGoodsActivity.this,
            StateView.State.SUCCESS).setMessage("添加购物车成功").show();
        Config.dialog.show();
        llStockpileGoodsAddCart.setEnabled(true);
    }

    /**
     * Hides the badge when the cart is empty and caps the text at "99+". For example, 150 items
     * show "99+" and 7 show "7".
     */
    public void updateShopCarCount(){
        if(BKConstant.amount>0){
            tvShopCarCountTextview.setVisibility(View.VISIBLE);
            if(BKConstant.amount>99){
                tvShopCarCountTextview.setText("99+");
            }else {
                tvShopCarCountTextview.setText(String.valueOf(BKConstant.amount));
            }
        }else {
            tvShopCarCountTextview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Scrolls back to the top and refreshes the cart badge each time the screen returns, because
     * the cart may have changed in another screen.
     */
    @Override protected void onResume() {
        super.onResume();
        svStockpileGoods.scrollTo(0, 0);
        updateShopCarCount();
    }

    /**
     * Switching to the home tab elsewhere closes this screen. The isFinishing check avoids
     * finishing twice.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "CloseStockpileGoodsActivity")
    public void closeStockpile(String msg) {
        // The pay screen closes this screen once the order is placed.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Relies on initPresenter having created both presenters. Unregistering from EventBus stops
     * tagged events from reaching this finished activity.
     */
    @Override protected void onDestroy() {
        goodsDetailsPresenter.destroy();
        listCalendarPresenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
