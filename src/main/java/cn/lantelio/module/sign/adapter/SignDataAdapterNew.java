/*
 * Drives the check-in and points-exchange list of UserSignActivity as one RecyclerView built from
 * a SignCheckInfoProtocol. The list has a header with points, streak and a check-in button, then a
 * row of day cells, a coupon section and a goods section, each section with its own head, and a
 * closing footer. getItemViewType maps positions to seven view types by offsets computed from the
 * sizes of sList, cList and integralGoodsList, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it, while a span lookup sizes the rows in a GridLayoutManager. setData
 * refills the three lists from a new protocol and rebinds everything. Tapping check-in calls
 * SignPresenter.checkIn and patches the header and protocol on success, and the reminder switch
 * stores a per-user flag as JSON in SPUtils and schedules or cancels a repeating AlarmManager
 * service alarm.
 */
package cn.lantelio.module.sign.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.module.sign.AlarmReceiver;
import cn.lantelio.module.sign.AlarmServicer;
import cn.lantelio.module.sign.CouponExchangeActivity;
import cn.lantelio.module.sign.ExchangeCouponActivity;
import cn.lantelio.module.sign.ExchangeGoodsActivity;
import cn.lantelio.module.sign.MyPointsActivity;
import cn.lantelio.module.sign.UserSignActivity;
import cn.lantelio.module.sign.presenter.SignPresenter;
import cn.lantelio.module.sign.presenter.view.ICheckInView;
import cn.lantelio.module.sign.protocol.IntegralGoods;
import cn.lantelio.module.sign.protocol.RemidRecord;
import cn.lantelio.module.sign.protocol.SignCheckInfoProtocol;
import cn.lantelio.module.sign.protocol.SignCoupon;
import cn.lantelio.module.sign.protocol.SignDateProtocol;
import cn.lantelio.module.sign.protocol.UserCheckInProtocol;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every index computation in getItemViewType and onBindViewHolder assumes position 0 is the header
 * and the sections follow in the order days, coupon head, coupons, goods head, goods, footer.
 */
public class SignDataAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as UserSignActivity because signCheck calls its requestToken; the constructor cast
     * throws ClassCastException for any other Context.
     */
    private UserSignActivity context;
    private LayoutInflater inflater;
    private BKProgressDialog mBKProgressDialog;
    private SignPresenter signPresenter;
    private String TAG = getClass().getSimpleName();
    /**
     * The seven view-type constants only need to be distinct ints, since getItemViewType returns
     * them and onCreateViewHolder and the span lookup switch on them.
     */
    private final int SIGN_PART = 111;//顶部栏位（签到）
    private final int SIGN_PART_DATE = 666;//顶部签到日期
    private final int EXCHANGE_INTEGRAL_PART = 222;//兑换积分优惠券
    private final int EXCHANGE_GOODS_PART = 333;//兑换商品
    private final int EXCHANGE_INTEGRAL_PART_HEAD = 444;//兑换积分优惠券
    private final int EXCHANGE_GOODS_PART_HEAD = 555;//兑换商品
    private final int EXCHANGE_GOODS_PART_END = 777;//兑换商品

    /**
     * Day cells; position p in the day section reads sList.get(p - 1).
     */
    private List<SignDateProtocol> sList = new ArrayList<>();
    /**
     * Coupons shown inline, capped at four by setData; the full list stays in protocol.couponList.
     */
    private List<SignCoupon> cList = new ArrayList<>();
    private List<IntegralGoods> integralGoodsList = new ArrayList<>();
    /**
     * Seven backgrounds for day cells after position 3, picked by reward amount 5, 7, 10, 15, 20,
     * 25 or 30 in that order.
     */
    private int[] signImagview = {R.mipmap.jiabayuan5, R.mipmap.jiaqiyuan7, R.mipmap.jiashiyuan10
            , R.mipmap.jiashiwuyuan15, R.mipmap.jiaershiyuan20, R.mipmap.jiaershiwuyuan25, R.mipmap.jiasanshiyuan30};
    /**
     * Set by signCheck: true when a stored user_token exists, otherwise whatever requestToken
     * returns; the check-in request is sent only when it is true.
     */
    private boolean performFlag = false;
    //用户客户端ID
    public String deviceID;
    /**
     * Current server state; onBindViewHolder draws nothing while it is null, and checkInSuccess
     * updates its check-in fields in place.
     */
    private SignCheckInfoProtocol protocol = null;
    /**
     * Cached copy of the stored reminder flag for the current user, re-read from SPUtils on every
     * header bind and every toggle.
     */
    private int isSetAlar;//0是默认，关闭签到提醒，1，开启签到推送

    /**
     * The passed lists are kept as the same objects, so setData later clears and refills exactly
     * those lists.
     */
    public SignDataAdapterNew(Context context, SignCheckInfoProtocol protocol, List<SignDateProtocol> sList,
                              List<SignCoupon> cList, List<IntegralGoods> integralGoodsList) {
        this.context = (UserSignActivity) context;
        this.signPresenter = new SignPresenter();
        this.protocol = protocol;
        this.sList = sList;
        this.cList = cList;
        this.integralGoodsList = integralGoodsList;
        // Created once here and reused for every check-in request.
        this.mBKProgressDialog = new BKProgressDialog(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns one of the seven constants handled below, so every
        // case assigns a holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case SIGN_PART:
                holder = new SignViewHolder(
                        inflater.inflate(R.layout.base_sign_top, parent, false));
                break;
            case EXCHANGE_INTEGRAL_PART:
                holder = new ExchangeIntegralViewHolder(
                        inflater.inflate(R.layout.item_signto_coupon, parent, false));
                break;
            case EXCHANGE_GOODS_PART:
                holder = new ExchangeGoodsViewHolder(
                        inflater.inflate(R.layout.item_goods_coupon, parent, false));
                break;
            case EXCHANGE_INTEGRAL_PART_HEAD:
                holder = new ExchangeIntegralViewHeadHolder(
                        inflater.inflate(R.layout.item_layout_exchange_integral_head, parent, false));
                break;
            case EXCHANGE_GOODS_PART_HEAD:
                holder = new ExchangeGoodsViewHeadHolder(
                        inflater.inflate(R.layout.item_layout_exchange_goods_head, parent, false));
                break;
            case SIGN_PART_DATE:
                holder = new SignDateHolder(
                        inflater.inflate(R.layout.item_sign_date, parent, false));
                break;
            case EXCHANGE_GOODS_PART_END:
                holder = new ExchangeGoodsEndViewHolder(inflater.inflate(R.layout.item_goods_coupon_end, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no protocol, views are created but keep their inflated defaults.
        if (protocol != null) {
            if (holder instanceof SignViewHolder) {//签到分割栏位
                final SignViewHolder signViewHolder = (SignViewHolder) holder;
                // integralAmount is concatenated as is, so a value of 120 shows as 我的积分：120.
                signViewHolder.myJfTv.setText("我的积分：" + protocol.integralAmount);
                signViewHolder.signTv.setText("连续" + protocol.continuous_checkin_days + "天");
                // Only 0 and 1 are handled; any other is_checked value keeps whatever texts and
                // colors the recycled view already had.
                if (protocol.is_checked == 0) {//未签到
                    signViewHolder.todayJfTv.setText("今日签到可获得" + protocol.todaycheckIntegral + "积分");
                    signViewHolder.signLin.setBackgroundResource(R.mipmap.weiqiandaoicon);
                    signViewHolder.signBtn.setTextColor(context.getResources().getColor(R.color.product_options_active));
                    signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.product_options_active));
                    signViewHolder.signBtn.setText("签到");
                    signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.product_options_active));
                    signViewHolder.lin.setVisibility(View.VISIBLE);
                } else if (protocol.is_checked == 1) {//已经签到
                    // After a check-in todaycheckIntegral holds the next day's amount, because
                    // checkInSuccess copies tomorrowcheckIntegral into it before rebinding.
                    signViewHolder.todayJfTv.setText("明日签到可获得" + protocol.todaycheckIntegral + "积分");
                    signViewHolder.signLin.setBackgroundResource(R.mipmap.yiqiandaoicon);
                    signViewHolder.signBtn.setTextColor(context.getResources().getColor(R.color.white));
                    signViewHolder.signBtn.setText("已签到");
                    signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.white));
                    signViewHolder.lin.setVisibility(View.GONE);
                }

                // Listeners are set on every bind so they capture this holder; signCheck reads
                // protocol when tapped, not when bound.
                signViewHolder.signLin.setOnClickListener(v -> signCheck(signViewHolder));
                signViewHolder.qdtsBt.setOnClickListener(v -> setAlarm(signViewHolder));
                signViewHolder.jfMxTv.setOnClickListener(v -> context.startActivity(new Intent(context, MyPointsActivity.class)));

                // The switch state is read back from SPUtils on each header bind, so the icon
                // matches what was stored for the current basic_user_id.
                isSetAlar = getRemidRecord();
                // Cancel then reschedule: with reminders on, each header bind restarts the
                // repeating alarm with its first trigger at the moment of binding; with reminders
                // off, any alarm left from earlier is removed.
                if (isSetAlar == 0) {//0是默认，关闭签到提醒，1，开启签到推送
                    signViewHolder.qdtsBt.setImageResource(R.mipmap.kai_tx);
                    cancelAlarmEveryday();
                } else {
                    signViewHolder.qdtsBt.setImageResource(R.mipmap.qiandaotixingkai);
                    cancelAlarmEveryday();
                    sendAlarmEveryday(context);
                }
            } else if (holder instanceof SignDateHolder) {
                final SignDateHolder signDateHolder = (SignDateHolder) holder;
                // Day cells start at position 1, so with seven days positions 1 to 7 read indices
                // 0 to 6.
                final SignDateProtocol signDateProtocol = sList.get(position - 1);
                // Positions 1 and 2 show a reward icon with +amount when checked and an empty
                // failure icon when not; is_checked 1 with checkintegral 5 shows +5.
                if (position == 1) {
                    switch (signDateProtocol.is_checked) {
                        case 1:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoyuanshixi);
                            signDateHolder.itme_jf_tv.setText("+" + signDateProtocol.checkintegral);
                            break;
                        case 0:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoshibai);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                    }
                } else if (position == 2) {
                    switch (signDateProtocol.is_checked) {
                        case 1:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoyuanshixi);
                            signDateHolder.itme_jf_tv.setText("+" + signDateProtocol.checkintegral);
                            break;
                        case 0:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoshibai);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                    }
                } else if (position == 3) {
                    switch (signDateProtocol.is_checked) {
                        case 0:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.weiqiandaoriqi);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 1:
                            signDateHolder.itme_jf_tv.setBackgroundResource(R.mipmap.yiqiandao);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                    }
                } else {
                    // Days after today are drawn by their reward amount. The seven values map in
                    // order to signImagview[0..6]. Any other amount clears the background, so a
                    // recycled view shows no icon.
                    switch (signDateProtocol.checkintegral) {
                        case 5:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[0]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 7:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[1]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 10:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[2]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 15:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[3]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 20:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[4]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 25:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[5]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        case 30:
                            signDateHolder.itme_jf_tv.setBackgroundResource(signImagview[6]);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                        default:
                            signDateHolder.itme_jf_tv.setBackgroundResource(0);
                            signDateHolder.itme_jf_tv.setText("");
                            break;
                    }
                }
                // Position 3 swaps its date text for the R.mipmap.jintian image while every other
                // day cell hides the image and shows the day string; both branches set both
                // visibilities, so recycled cells don't keep the other state.
                if (position == 3) {
                    signDateHolder.itme_date_tv.setVisibility(View.GONE);
                    signDateHolder.itme_date_tv.setText("");
                    signDateHolder.itme_imagview.setImageResource(R.mipmap.jintian);
                    signDateHolder.itme_imagview.setVisibility(View.VISIBLE);
                } else {
                    signDateHolder.itme_imagview.setVisibility(View.GONE);
                    signDateHolder.itme_date_tv.setBackgroundResource(R.color.white);
                    signDateHolder.itme_date_tv.setText(signDateProtocol.day);
                    signDateHolder.itme_date_tv.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof ExchangeIntegralViewHeadHolder) {
                final ExchangeIntegralViewHeadHolder mHolder = (ExchangeIntegralViewHeadHolder) holder;
                // With no coupons the head's content is hidden, but the row still takes its
                // position.
                if (cList.size() > 0) {
                    mHolder.dhyhjLin.setVisibility(View.VISIBLE);
                    // An empty endDate leaves the earlier text in place.
                    if (!TextUtils.isEmpty(protocol.endDate))
                        mHolder.endTTimeTV.setText(protocol.endDate);

                    // Judged on the full protocol.couponList, not on the capped cList: with six
                    // coupons, four are shown inline and the link opens all six.
                    if (protocol.couponList.size() > 4) {
                        mHolder.linMore.setVisibility(View.VISIBLE);
                        mHolder.linMore.setOnClickListener(v -> toMoreExchangeCoupon());
                    } else {
                        mHolder.linMore.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.dhyhjLin.setVisibility(View.GONE);
                }
            } else if (holder instanceof ExchangeIntegralViewHolder) {
                final ExchangeIntegralViewHolder mHolder = (ExchangeIntegralViewHolder) holder;
                // Index within the coupon section; with 7 days, position 9 is index 0 and position
                // 10 is index 1.
                int index = position - sList.size() - 2;
                // The item layout holds a left and a right variant; index 0 gives (0+1)%2 = 1 and
                // shows left, index 1 gives 0 and shows right, so neighbouring cells alternate.
                if ((index + 1) % 2 == 0) {//两列
                    mHolder.leftLin.setVisibility(View.GONE);
                    mHolder.rightLin.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rightLin.setVisibility(View.GONE);
                    mHolder.leftLin.setVisibility(View.VISIBLE);
                }
                // Same offset as index, since the coupon head sits one position earlier at
                // sList.size() + 1.
                final SignCoupon signCoupon = cList.get(position - sList.size() - 2);

                // Drops the text .00, so 10.00 shows as 10 while 9.50 stays as is.
                mHolder.coupon_coast_textview.setText(signCoupon.coupon_amount.replace(".00", ""));
                mHolder.coupon_name_textview.setText(signCoupon.coupon_amount_text);
                mHolder.coupon_userRange_textview.setText(signCoupon.userRange);
                mHolder.jf_value_tv.setText(signCoupon.exchange_integral);

                // signCoupon is captured per bind, so a click opens the coupon bound at that
                // moment.
                mHolder.itemView.setOnClickListener(v -> {
                    if (signCoupon != null && context != null) {
                        Intent i = new Intent(context, ExchangeCouponActivity.class);
                        i.putExtra("couponId", signCoupon.couponId);
                        context.startActivity(i);
                    }
                });

            } else if (holder instanceof ExchangeGoodsViewHolder) {
                final ExchangeGoodsViewHolder mHolder = (ExchangeGoodsViewHolder) holder;
                // Three fixed rows precede the goods: the top header and both section heads; with
                // 7 days and 4 coupons, position 14 is goods index 0.
                int index = position - sList.size() - cList.size() - 3;
                if ((index + 1) % 2 == 0) {//两列
                    mHolder.leftLin.setVisibility(View.GONE);
                    mHolder.rightLin.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rightLin.setVisibility(View.GONE);
                    mHolder.leftLin.setVisibility(View.VISIBLE);
                }
                final IntegralGoods integralGoods =
                        integralGoodsList.get(position - sList.size() - cList.size() - 3);
                // The default background shows while the image loads and stays if loading fails.
                Glide.with(context).load(integralGoods.goodsImg)
                        .error(R.mipmap.bk_default_bg)
                        .placeholder(R.mipmap.bk_default_bg)
                        .into(mHolder.ivGoodsImg);//商品图片
                mHolder.tvGoodName.setText(integralGoods.goodsName);

                // tvJfValue is set again in the branch below; tvGoodsPrice keeps this text even
                // when the branch hides it.
                mHolder.tvJfValue.setText(integralGoods.needIntegral);
                mHolder.tvGoodsPrice.setText(integralGoods.goodsPrice);

                // Without needMoney the price is points only; with it, needIntegral 100 and
                // needMoney 9.9 read 100+ and 9.9, and tvGoodsPrice is hidden.
                if (TextUtils.isEmpty(integralGoods.needMoney)) {
                    mHolder.tvJfValue.setText(integralGoods.needIntegral);
                    mHolder.tvGoodsPrice.setVisibility(View.VISIBLE);
                    mHolder.tvJfValuejg.setVisibility(View.GONE);
                } else {
                    mHolder.tvJfValue.setText(integralGoods.needIntegral + "+");//积分
                    mHolder.tvJfValuejg.setText(integralGoods.needMoney);
                    mHolder.tvJfValuejg.setVisibility(View.VISIBLE);
                    mHolder.tvGoodsPrice.setVisibility(View.GONE);
                }

                // Flags 1, 2 and 0 are handled; any other value leaves the button with its
                // recycled text and color.
                if (integralGoods.exchangeFlag == 1) {//去兑换
                    mHolder.tvGo.setText("去兑换");
                    mHolder.tvGo.setBackgroundColor(context.getResources().getColor(R.color.top_background));
                } else if (integralGoods.exchangeFlag == 2) {//今日已兑换
                    mHolder.tvGo.setText("今日已兑换");
                    mHolder.tvGo.setBackgroundColor(context.getResources().getColor(R.color.gray));
                } else if (integralGoods.exchangeFlag == 0) {//已抢完
                    mHolder.tvGo.setText("已抢完");
                    mHolder.tvGo.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }
                mHolder.itemView.setOnClickListener(v -> {
                    // Opens the goods page unless the flag is 0 or exchangeId is null, so flag 2
                    // still opens it.
                    if (integralGoods.exchangeFlag != 0 && integralGoods.exchangeId != null && context != null) {
                        Intent i = new Intent(context, ExchangeGoodsActivity.class);
                        i.putExtra("goodsId", integralGoods.exchangeId);
                        context.startActivity(i);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The top header, two section heads and the footer are always counted, so the count is at
        // least 4 with every list empty; 7 days, 4 coupons and 3 goods give 18.
        return sList.size() + cList.size() + integralGoodsList.size() + 3 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position that matches no branch falls back to EXCHANGE_GOODS_PART.
        int type = EXCHANGE_GOODS_PART;
        // With 7 days, 4 coupons and 3 goods: 0 is the header, 1 to 7 days, 8 the coupon head, 9
        // to 12 coupons, 13 the goods head, 14 to 16 goods and 17 the footer.
        if (position == 0) {
            type = SIGN_PART;//顶部积分栏位
        } else if (sList.size() > 0 && 1 <= position && position <= sList.size()) {
            type = SIGN_PART_DATE;//顶部签到日期
        } else if (position == sList.size() + 1) {
            type = EXCHANGE_INTEGRAL_PART_HEAD;//底部分割栏位兑换积分优惠券
        } else if (cList.size() > 0 && sList.size() + 2 <= position && position < sList.size() + cList.size() + 2) {
            type = EXCHANGE_INTEGRAL_PART;//兑换积分优惠券
        } else if (position == sList.size() + cList.size() + 2) {
            type = EXCHANGE_GOODS_PART_HEAD;//底部分割栏位兑换商品
        } else if (integralGoodsList.size() > 0 && (1 + sList.size() + 2 + cList.size() <= position &&
                position < sList.size() + cList.size() + integralGoodsList.size() + 3)) {
            type = EXCHANGE_GOODS_PART;//兑换商品
        } else if (position == sList.size() + cList.size() + integralGoodsList.size() + 3) {
            type = EXCHANGE_GOODS_PART_END;//兑换商品
        }
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; with another manager rows keep their
        // default size.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows take the full span count and day cells take 2; coupons, goods
                    // and the footer fall to the default of 7.
                    int type = getItemViewType(position);
                    int i = 7;
                    switch (type) {
                        case SIGN_PART:
                        case EXCHANGE_INTEGRAL_PART_HEAD:
                        case EXCHANGE_GOODS_PART_HEAD:
                            i = gridManager.getSpanCount();//该item占据几个单元格
                            break;
                        case SIGN_PART_DATE:
                            i = 2;//该item占据几个单元格
                            break;
                    }
                    return i;
                }
            });
        }
    }

    /**
     * 设置数据
     */
    public void setData(SignCheckInfoProtocol mProtocol) {
        // A null protocol is ignored and the list keeps showing the earlier data.
        if (mProtocol != null) {
            this.protocol = mProtocol;

            // Clearing first makes each call replace rather than add; these are the same list
            // objects passed to the constructor.
            cList.clear();//可领取优惠券
            sList.clear();//签到日期
            integralGoodsList.clear();//积分商品

            // A null sevenDaysCheckInfo or integralGoodsList leaves that section empty, which
            // getItemViewType then collapses.
            if (protocol.sevenDaysCheckInfo != null)
                sList.addAll(protocol.sevenDaysCheckInfo);

            if (protocol.integralGoodsList != null)
                integralGoodsList.addAll(protocol.integralGoodsList);


            // At most four coupons go inline; the rest are reached through the more link built
            // from protocol.couponList.
            if (protocol != null && protocol.couponList != null && protocol.couponList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    cList.add(protocol.couponList.get(i));//添加前四个优惠券
                }
            } else if (protocol != null && protocol.couponList != null && protocol.couponList.size() > 0) {
                cList.addAll(protocol.couponList);//添加全部优惠券
            }
            // A full rebind is needed because every position after the header shifts with the list
            // sizes.
            notifyDataSetChanged();
        }
    }

    /**
     * 兑换商品头部
     */
    public class ExchangeGoodsViewHeadHolder extends RecyclerView.ViewHolder {
        LinearLayout goodsLin;

        /**
         * onBindViewHolder has no branch for this holder, so the goods head shows its layout as
         * inflated.
         */
        public ExchangeGoodsViewHeadHolder(View itemView) {
            super(itemView);
            goodsLin = (LinearLayout) itemView.findViewById(R.id.goodsLin);
        }
    }

    /**
     * Flips the stored flag for the current user: off to on schedules the alarm and stores 1, on
     * to off cancels it and stores 0, and the icon follows; the stored value, not isSetAlar,
     * decides the direction.
     */
    public void setAlarm(final SignViewHolder signViewHolder) {
        isSetAlar = getRemidRecord();
        if (isSetAlar == 0) {//0是默认，关闭签到提醒，1，开启签到推送
            signViewHolder.qdtsBt.setImageResource(R.mipmap.qiandaotixingkai);
            sendAlarmEveryday(context);
            addRemidRecord(1);
            isSetAlar = 1;
        } else {
            signViewHolder.qdtsBt.setImageResource(R.mipmap.kai_tx);
            cancelAlarmEveryday();
            addRemidRecord(0);
            isSetAlar = 0;
        }
    }

    /**
     * 添加签到提醒记录
     */
    private void addRemidRecord(int isRemid) {
        // Records of several users share one JSON array under basic_sign, each keyed by userId.
        List<RemidRecord> recordList = new ArrayList<>();
        String remidRecords = (String) SPUtils.get(context, "basic_sign", "");
        if (!TextUtils.isEmpty(remidRecords)) {
            Gson gson = new Gson();
            try {
                // A value that fails to parse is wiped and replaced by an empty list, so the new
                // record is saved alone.
                recordList = gson.fromJson(remidRecords, new TypeToken<List<RemidRecord>>() {
                }.getType());
            } catch (Exception e) {
                SPUtils.put(context, "basic_sign", "");
                recordList = new ArrayList<>();
            }
        }
        RemidRecord record = new RemidRecord();
        record.userId = (String) SPUtils.get(context, "basic_user_id", "");
        record.isRemid = isRemid;
        // Removes this user's earlier record so each userId appears once; the break right after
        // remove stops the loop before it goes on over the changed list, which would throw
        // ConcurrentModificationException.
        for (RemidRecord remidRecord : recordList) {
            if (remidRecord.userId.equals(record.userId)) {
                recordList.remove(remidRecord);
                break;
            }
        }
        // The new record goes to the end, after any other users' records.
        recordList.add(record);
        Gson gson = new Gson();
        String json = gson.toJson(recordList);
        SPUtils.put(context, "basic_sign", json);
    }

    /**
     * 获取该用户的签到提醒设置
     */
    private int getRemidRecord() {
        // Returns the stored isRemid for the current basic_user_id, or 0 when nothing is stored,
        // the parsed list is null or no record matches.
        List<RemidRecord> recordList = new ArrayList<>();
        String remidRecords = (String) SPUtils.get(context, "basic_sign", "");
        if (!TextUtils.isEmpty(remidRecords)) {
            Gson gson = new Gson();
            recordList = gson.fromJson(remidRecords, new TypeToken<List<RemidRecord>>() {
            }.getType());
        }
        if (recordList != null) {
            for (RemidRecord remidRecord : recordList) {
                // basic_user_id is read from SPUtils on each pass and matched by exact string
                // equality.
                if (remidRecord.userId.equals((String) SPUtils.get(context, "basic_user_id", ""))) {
                    return remidRecord.isRemid;
                }
            }
        }
        return 0;
    }

    //创建每日的闹钟
    private void sendAlarmEveryday(Context context) {
        // The service PendingIntent uses request code 0 with the AlarmServicer component and
        // action; cancelAlarmEveryday builds an equal one so AlarmManager can match it.
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), AlarmServicer.class);
        intent.setAction("cn.lantelio.service.AlarmServicer");
        PendingIntent pendingIntent =
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = SystemClock.elapsedRealtime();

        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. The first trigger
        // is now, then once a day.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    //取消闹钟
    private void cancelAlarmEveryday() {
        // Cancel matches by action, component and request code, not by the Context used to build
        // the intent, so the application context here still matches the alarm created with the
        // activity.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), AlarmServicer.class);
        intent.setAction("cn.lantelio.service.AlarmServicer");
        PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
        // and the daily 10:00 reminder that AlarmServicer set
        Intent reminder = new Intent(context.getApplicationContext(), AlarmReceiver.class).setAction("cn.lantelio.service.AlarmReceiver");
        am.cancel(PendingIntent.getBroadcast(context.getApplicationContext(), 0, reminder, 0));
    }

    /**
     * 签到
     */
    public void signCheck(final SignViewHolder signViewHolder) {
        // Does nothing once protocol says checked, so taps after a successful check-in send no
        // request.
        if (protocol.is_checked != 1) {//可以签到
            // Not logged in opens LoginActivity and sends no request.
            if (!BKApplication.getIns().isLogin()) {//如果没有登录，跳转到登录界面
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                mBKProgressDialog.setShowBackground(false);
                // A stored user_token becomes device_udid; without one, requestToken on the
                // activity decides performFlag, and deviceID is not assigned in that branch, so it
                // keeps its current value.
                if (TextUtils.isEmpty((String) SPUtils.get(context, "user_token", ""))) {
                    performFlag = context.requestToken();//请求设备ID
                } else {
                    deviceID = (String) SPUtils.get(context, "user_token", "");//用户客户端ID
                    performFlag = true;
                }

                LogUtils.show(TAG, "设备id:" + deviceID + ", performFlag的值为:" + performFlag);
                if (performFlag) {
                    LogUtils.show(TAG, "设备id为:" + deviceID);
                    HashMap<String, String> params = new HashMap<>();
                    // device_udid is the only parameter sent.
                    params.put("device_udid", deviceID);//必要参数
                    mBKProgressDialog.show();
                    // Each callback dismisses the progress dialog first, so it closes on every
                    // outcome the presenter reports.
                    signPresenter.checkIn(params, new ICheckInView() {
                        @Override
                        public void onLoginInvalid(String message) {//登录失效，重新登录
                            mBKProgressDialog.dismiss();
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }

                        @Override
                        public void onNetworkFailure(String message) {//失败*
                            mBKProgressDialog.dismiss();
                            ToastUtils.showLong(context, message);
                        }

                        @Override
                        public void checkInSuccess(UserCheckInProtocol uProtocol) {//签到成功*
                            mBKProgressDialog.dismiss();
                            if (uProtocol != null) {
                                try {
                                    signViewHolder.myJfTv.setText("我的积分：" + uProtocol.integralAmount);
                                    signViewHolder.signTv.setText("连续" + uProtocol.continuous_checkin_days + "天");
                                    signViewHolder.todayJfTv.setText("明日签到可获得" + uProtocol.tomorrowcheckIntegral + "积分");
                                    signViewHolder.signBtn.setText("已签到");
                                    signViewHolder.signLin.setBackgroundResource(R.mipmap.yiqiandaoicon);
                                    signViewHolder.signBtn.setTextColor(context.getResources().getColor(R.color.white));
                                    signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.white));
                                    signViewHolder.lin.setVisibility(View.GONE);
                                    // sList[2] is the day drawn at position 3; the guard needs
                                    // more than three days, so a list of exactly three is not
                                    // updated.
                                    if (sList.size() > 3) {
                                        sList.get(2).is_checked = 1;
                                    }
                                    // Updating protocol lets the rebind below redraw the header in
                                    // the checked state; todaycheckIntegral takes tomorrow's
                                    // amount because the checked branch labels it as the next
                                    // day's.
                                    if (protocol != null) {
                                        protocol.is_checked = 1;
                                        protocol.integralAmount = (uProtocol.integralAmount + "");
                                        protocol.continuous_checkin_days = uProtocol.continuous_checkin_days;
                                        protocol.todaycheckIntegral = (uProtocol.tomorrowcheckIntegral);
                                    }
                                    // Rebinds every row, which redraws position 3 from the updated
                                    // sList entry and rereads the reminder setting.
                                    notifyDataSetChanged();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void checkInFailure(String msg) {//签到失败*
                            mBKProgressDialog.dismiss();
                            ToastUtils.showLong(context, msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes the full protocol.couponList, not the capped cList, as a Serializable extra named
     * couponList; the cast needs the list instance to implement Serializable.
     */
    public void toMoreExchangeCoupon() {
        Intent i = new Intent(context, CouponExchangeActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("couponList", (Serializable) protocol.couponList);
        i.putExtras(b);
        context.startActivity(i);
    }

    /**
     * Views of the top header; signLin is the check-in tap target, qdtsBt the reminder switch and
     * jfMxTv opens MyPointsActivity.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder {
        TextView myJfTv;//我的积分
        TextView jfMxTv;//积分明细
        ImageView qdtsBt;//签到提示（开关）
        View lin;
        RelativeLayout jfLin;
        TextView signBtn;//签到，已签到
        TextView signTv;//连续签到天数
        LinearLayout signLin;
        TextView todayJfTv;//今天可以获得多少积分

        public SignViewHolder(View itemView) {
            super(itemView);
            myJfTv = (TextView) itemView.findViewById(R.id.my_jf_tv);
            jfMxTv = (TextView) itemView.findViewById(R.id.jf_mx_tv);
            qdtsBt = (ImageView) itemView.findViewById(R.id.qdts_bt);
            lin = itemView.findViewById(R.id.lin);
            jfLin = (RelativeLayout) itemView.findViewById(R.id.jf_lin);
            signBtn = (TextView) itemView.findViewById(R.id.sign_btn);
            signTv = (TextView) itemView.findViewById(R.id.sign_tv);
            signLin = (LinearLayout) itemView.findViewById(R.id.sign_lin);
            todayJfTv = (TextView) itemView.findViewById(R.id.today_jf_tv);
        }
    }

    /**
     * One day cell: itme_jf_tv carries the reward icon or +amount, itme_date_tv the day text and
     * itme_imagview the image used at position 3.
     */
    public class SignDateHolder extends RecyclerView.ViewHolder {
        TextView itme_jf_tv;//积分
        TextView itme_date_tv;//日期
        ImageView itme_imagview;//图片
        public SignDateHolder(View itemView) {
            super(itemView);
            itme_jf_tv = (TextView) itemView.findViewById(R.id.itme_jf_tv);
            itme_date_tv = (TextView) itemView.findViewById(R.id.itme_date_tv);
            itme_imagview = (ImageView) itemView.findViewById(R.id.itme_imagview);
        }
    }

    /**
     * Coupon section head: dhyhjLin hides its content when no coupons exist, linMore is the link
     * to the full list and endTTimeTV shows protocol.endDate.
     */
    public class ExchangeIntegralViewHeadHolder extends RecyclerView.ViewHolder {
        LinearLayout dhyhjLin;
        LinearLayout linMore;
        TextView endTTimeTV;
        public ExchangeIntegralViewHeadHolder(View itemView) {
            super(itemView);
            dhyhjLin = (LinearLayout) itemView.findViewById(R.id.dhyhjLin);
            linMore = (LinearLayout) itemView.findViewById(R.id.linMore);
            endTTimeTV = (TextView) itemView.findViewById(R.id.endTTimeTV);
        }
    }

    /**
     * leftLin and rightLin are alternative variants in one layout; onBindViewHolder shows one of
     * them by index parity.
     */
    public class ExchangeIntegralViewHolder extends RecyclerView.ViewHolder {
        View leftLin;
        View rightLin;

        TextView coupon_coast_textview;
        TextView coupon_name_textview;
        TextView coupon_userRange_textview;
        TextView jf_value_tv;

        public ExchangeIntegralViewHolder(View itemView) {
            super(itemView);
            coupon_coast_textview = (TextView) itemView.findViewById(R.id.coupon_coast_textview);
            coupon_name_textview =
                    (TextView) itemView.findViewById(R.id.coupon_name_textview);
            coupon_userRange_textview =
                    (TextView) itemView.findViewById(R.id.coupon_userRange_textview);

            // The exchange points text is found by the id go_dk_tv.
            jf_value_tv = (TextView) itemView.findViewById(R.id.go_dk_tv);

            leftLin = itemView.findViewById(R.id.leftLin);
            rightLin = itemView.findViewById(R.id.rightLin);
        }
    }

    /**
     * Same left and right variant scheme as the coupon holder; tvJfValuejg holds needMoney and
     * tvGo the exchange state label.
     */
    public class ExchangeGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodsImg;//商品图标
        TextView tvGoodName;//商品名称
        TextView tvJfValue;//积分数量
        TextView tvGoodsPrice;//商品价格

        TextView tvJfValuejg;
        TextView tvGo;
        View leftLin;
        View rightLin;

        public ExchangeGoodsViewHolder(View itemView) {
            super(itemView);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.imageGood);//商品图标
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);//商品名称
            tvJfValue = (TextView) itemView.findViewById(R.id.tvJfValue);//积分数量
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tvGoodsPrice);//商品价格
            tvJfValuejg = (TextView) itemView.findViewById(R.id.tvJfValuejg);
            tvGo = (TextView) itemView.findViewById(R.id.tvGo);
            leftLin = itemView.findViewById(R.id.leftLin);
            rightLin = itemView.findViewById(R.id.rightLin);
        }
    }

    /**
     * Footer row with no bound views; onBindViewHolder has no branch for it.
     */
    public class ExchangeGoodsEndViewHolder extends RecyclerView.ViewHolder {
        public ExchangeGoodsEndViewHolder(View itemView) {
            super(itemView);
        }
    }
}
