/*
 * A RecyclerView adapter that always shows three fixed rows: a check-in header, a coupon-exchange
 * section and a goods-exchange section, all bound from one SignCheckInfoProtocol. Tapping the
 * header starts a check-in through SignPresenter, and a successful reply updates the header views
 * and the date list in place. The reminder button toggles a per-user flag, stored as a JSON list
 * in shared preferences, and schedules or cancels a daily 10:00 broadcast to AlarmReceiver to
 * match it. notifyAllData swaps in a new protocol and refreshes this adapter together with the
 * three child adapters, which share the list objects passed to the constructor.
 */
package cn.lantelio.module.sign.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.AlarmReceiver;
import cn.lantelio.module.sign.CouponExchangeActivity;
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
import cn.lantelio.view.ScrollGridView;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SignDataAdapter extends RecyclerView.Adapter<SignDataAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();
    /**
     * These three values are the view types: getItemViewType maps positions 0, 1 and 2 to them,
     * and onCreateViewHolder and onBindViewHolder switch on them.
     */
    private final int SIGN_PART = 111;  //签到区域
    private final int EXCHANGE_INTEGRAL_PART = 222;//兑换优惠券
    private final int EXCHANGE_GOODS_PART = 333;  //兑换积分商品
    /**
     * The constructor casts its Context argument to this activity type, so passing any other
     * Context throws ClassCastException. The activity is also used for requestToken during
     * check-in.
     */
    private UserSignActivity context;
    private SignPresenter signPresenter;//签到
    /**
     * While this is null, onBindViewHolder binds nothing, so the rows keep their inflated layout
     * defaults.
     */
    private SignCheckInfoProtocol protocol = null;
    /**
     * These lists are held by reference and shared with the child adapters, so in-place changes,
     * such as marking a date as checked, are seen by both.
     */
    private List<SignDateProtocol> sList = new ArrayList<>();
    private List<SignCoupon> cList = new ArrayList<>();
    private List<IntegralGoods> integralGoodsList = new ArrayList<>();

    private SignDateAdapter signDateAdapter;//签到信息适配器
    private CouponSignAdapter couponSignAdapter;//签到优惠券列表适配器
    private CouponGoodsAdapter goodscouponSignAdapter;//签到商品列表适配器
    private BKProgressDialog mBKProgressDialog;
    /**
     * This field is public, so it can be set from outside. signCheck assigns it only when a stored
     * "user_token" exists and sends it as "device_udid".
     */
    public String deviceID;
    private boolean performFlag = false;
    /**
     * This holds the view type computed last. A position outside 0 to 2 leaves it unchanged, so
     * the previous type is returned again.
     */
    private int currentPosition;
    /**
     * This caches the reminder flag: 0 means off and 1 means on. It is reloaded from preferences
     * before every use.
     */
    private int isSetAlar;

    public SignDataAdapter(Context context, SignCheckInfoProtocol protocol, List<SignDateProtocol> sList, List<SignCoupon> cList, List<IntegralGoods> integralGoodsList) {
        this.context = (UserSignActivity) context;
        this.signPresenter = new SignPresenter();
        this.protocol = protocol;
        this.sList = sList;
        this.cList = cList;
        this.integralGoodsList = integralGoodsList;
        // Each child adapter gets the same list instance that is stored in the fields above, not a
        // copy.
        signDateAdapter = new SignDateAdapter(context, sList);
        couponSignAdapter = new CouponSignAdapter(context, cList);
        goodscouponSignAdapter = new CouponGoodsAdapter(context, integralGoodsList);
        mBKProgressDialog = new BKProgressDialog(context);
    }

    /**
     * An unknown viewType falls through the switch and returns a null holder. getItemViewType only
     * yields the three known types.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case SIGN_PART:

// 导入布局
                holder = new SignViewHolder(LayoutInflater.from(context).inflate(R.layout.base_sign_top, parent, false));
                break;
            case EXCHANGE_INTEGRAL_PART:
                holder = new ExchangeIntegralViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_exchange_integral, parent, false));
                break;
            case EXCHANGE_GOODS_PART:
                holder = new ExchangeGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_exchange_goods, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each branch reads fields of protocol, so the whole bind is skipped when no data has
        // arrived yet.
        if (protocol != null) {
            // This branches on the holder's own view type, so the cast below matches the holder
            // that was created.
            switch (holder.getItemViewType()) {
                case SIGN_PART:
                    SignViewHolder signViewHolder = (SignViewHolder) holder;
                    //设置数据
                    signViewHolder.myJfTv.setText("我的积分：" + protocol.integralAmount);
                    signViewHolder.signTv.setText("连续" + protocol.continuous_checkin_days + "天");
                    // Values of is_checked other than 0 or 1 match neither branch, so a recycled
                    // holder keeps whatever text and colours it had before.
                    if (protocol.is_checked == 0) {//未签到
                        signViewHolder.todayJfTv.setText("今日签到可获得" + protocol.todaycheckIntegral + "积分");
                        signViewHolder.signLin.setBackgroundResource(R.mipmap.weiqiandaoicon);
                        signViewHolder.signBtn.setTextColor(context.getResources().getColor(R.color.product_options_active));
                        signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.product_options_active));
                        signViewHolder.signBtn.setText("签到");
                        signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.product_options_active));
                        signViewHolder.lin.setVisibility(View.VISIBLE);
                    } else if (protocol.is_checked == 1) { //已签到
                        signViewHolder.todayJfTv.setText("明日签到可获得" + protocol.todaycheckIntegral + "积分");
                        signViewHolder.signLin.setBackgroundResource(R.mipmap.yiqiandaoicon);
                        signViewHolder.signBtn.setTextColor(context.getResources().getColor(R.color.white));
                        signViewHolder.signBtn.setText("已签到");
                        signViewHolder.signTv.setTextColor(context.getResources().getColor(R.color.white));
                        signViewHolder.lin.setVisibility(View.GONE);
                    }
                    // The listeners are set again on every bind. Each lambda captures the current
                    // holder, so clicks update the views that are on screen.
                    signViewHolder.signLin.setOnClickListener(view -> {
                        signCheck(signViewHolder);
                    });

                    signViewHolder.qdtsBt.setOnClickListener(view -> setAlarm(signViewHolder));
                    signViewHolder.jfMxTv.setOnClickListener(v -> context.startActivity(new Intent(context, MyPointsActivity.class)));
                    //获取当前的状态并显示图片
                    isSetAlar = getRemidRecord();
                    // Every bind brings the alarm in line with the stored flag. When the flag is
                    // on, the alarm is cancelled and then set again, so the first trigger is
                    // worked out afresh from the current time.
                    if (isSetAlar == 0) {
                        signViewHolder.qdtsBt.setImageResource(R.mipmap.kai_tx);
                        cancelAlarmEveryday();
                    } else {
                        signViewHolder.qdtsBt.setImageResource(R.mipmap.qiandaotixingkai);
                        cancelAlarmEveryday();
                        sendAlarmEveryday(context);
                    }
                    break;
                case EXCHANGE_INTEGRAL_PART:
                    ExchangeIntegralViewHolder eiViewHolder = (ExchangeIntegralViewHolder) holder;
                    eiViewHolder.linMore.setOnClickListener(v -> {
                        toMoreExchangeCoupon();
                    });
                    // The "more" link appears only when there are more than four coupons. For
                    // example, 5 coupons show it, while 4 coupons or a null list hide it.
                    if (protocol.couponList != null && protocol.couponList.size() > 4) {
                        eiViewHolder.linMore.setVisibility(View.VISIBLE);
                    } else {
                        eiViewHolder.linMore.setVisibility(View.GONE);
                    }

                    break;
                case EXCHANGE_GOODS_PART:
                    ExchangeGoodsViewHolder egViewHolder = (ExchangeGoodsViewHolder) holder;
                    // The goods section is hidden when the list is null or empty.
                    if (protocol.integralGoodsList != null && protocol.integralGoodsList.size() > 0) {
                        egViewHolder.linGoods.setVisibility(View.VISIBLE);
                    } else {
                        egViewHolder.linGoods.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // The row count is fixed at three whatever the data holds. An empty protocol only changes
        // what each row shows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                currentPosition = SIGN_PART;
                break;
            case 1:
                currentPosition = EXCHANGE_INTEGRAL_PART;
                break;
            case 2:
                currentPosition = EXCHANGE_GOODS_PART;
                break;
        }
        return currentPosition;//into onCreateViewHolder(ViewGroup parent, int viewType)  viewType为返回的int值
    }


    /**
     * This holder looks up the header views once, so binds and the check-in callback can update
     * them directly.
     */
    public class SignViewHolder extends ViewHolder {
        GridView dateGridview;
        TextView myJfTv;
        TextView jfMxTv;
        ImageView qdtsBt;
        View lin;
        RelativeLayout jfLin;
        TextView signBtn;
        TextView signTv;
        LinearLayout signLin;
        TextView todayJfTv;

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
     * This holder keeps the "more" link that opens the full coupon-exchange screen.
     */
    public class ExchangeIntegralViewHolder extends ViewHolder {
        ScrollGridView conList;
        TextView tvMore;
        LinearLayout linMore;

        public ExchangeIntegralViewHolder(View itemView) {
            super(itemView);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);
            linMore = (LinearLayout) itemView.findViewById(R.id.linMore);
        }
    }

    /**
     * The visibility of linGoods decides whether the goods section is shown.
     */
    public class ExchangeGoodsViewHolder extends ViewHolder {
        ScrollGridView scrollGridView;
        TextView tvGoods;
        RelativeLayout linGoods;

        public ExchangeGoodsViewHolder(View itemView) {
            super(itemView);
            tvGoods = (TextView) itemView.findViewById(R.id.tvGoods);
            linGoods = (RelativeLayout) itemView.findViewById(R.id.linGoods);
        }
    }

    /**
     * All three holders share this base type, so one adapter class can return any of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only protocol is replaced here. The child adapters are refreshed on the lists they already
     * hold, so the caller must update those lists in place before calling this.
     */
    public void notifyAllData(SignCheckInfoProtocol protocol) {
        this.protocol = protocol;
        notifyDataSetChanged();
        signDateAdapter.notifyDataSetChanged();
        couponSignAdapter.notifyDataSetChanged();
        goodscouponSignAdapter.notifyDataSetChanged();
    }


    /**
     * This method reads the stored flag instead of trusting the field, then flips it. If 0 is
     * stored, the alarm is scheduled, 1 is saved and the "on" icon is shown. If 1 is stored, the
     * alarm is cancelled, 0 is saved and the "off" icon is shown.
     */
    public void setAlarm(SignViewHolder signViewHolder) {
        isSetAlar = getRemidRecord();
        if (isSetAlar == 0) {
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
     * 添加提醒记录
     *
     * @param isRemid 是否提醒
     */
    private void addRemidRecord(int isRemid) {
        // Records for all users live in one JSON array under "basic_sign", with at most one entry
        // for each "basic_user_id". Unparseable JSON clears the key and starts again from an empty
        // list.
        List<RemidRecord> recordList = new ArrayList<>();
        String remidRecords = (String) SPUtils.get(context, "basic_sign", "");
        if (!TextUtils.isEmpty(remidRecords)) {
            try {
                Gson gson = new Gson();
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
        // Any existing entry for this user is removed before the new one is added. The break ends
        // the for-each loop right after remove, so the iterator is not advanced over a modified
        // list, which would throw ConcurrentModificationException.
        for (RemidRecord remidRecord : recordList) {
            if (remidRecord.userId.equals(record.userId)) {
                recordList.remove(remidRecord);
                break;
            }
        }
        // The updated record is appended at the end, so a user's entry moves to the tail each time
        // the flag is toggled.
        recordList.add(record);
        Gson gson = new Gson();
        String json = gson.toJson(recordList);
        SPUtils.put(context, "basic_sign", json);
    }

    /**
     * 查询是否提醒
     */
    private int getRemidRecord() {
        // This method returns the stored isRemid of the first entry whose userId equals the
        // current "basic_user_id". It returns 0 when nothing is stored or no entry matches.
        List<RemidRecord> recordList = new ArrayList<>();
        String remidRecords = (String) SPUtils.get(context, "basic_sign", "");
        if (!TextUtils.isEmpty(remidRecords)) {
            Gson gson = new Gson();
            recordList = gson.fromJson(remidRecords, new TypeToken<List<RemidRecord>>() {
            }.getType());
        }
        // This guards against fromJson returning null instead of a list.
        if (recordList != null) {
            for (RemidRecord remidRecord : recordList) {
                if (remidRecord.userId.equals((String) SPUtils.get(context, "basic_user_id", ""))) {
                    return remidRecord.isRemid;
                }
            }
        }
        return 0;
    }

    /**
     * 开启每日提醒
     */
    private void sendAlarmEveryday(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The trigger time is set to 10:00:00.000 today in the default time zone. At 09:30 it
        // stays today at 10:00. At 11:00 the current time is past it, so it moves to 10:00
        // tomorrow. It then repeats every INTERVAL_DAY.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long selectTime = calendar.getTimeInMillis();
        long systemTime = System.currentTimeMillis();
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        // cancelAlarmEveryday builds an equal PendingIntent, with the same receiver, request code
        // 0 and no extras, so AlarmManager treats it as the same alarm and the cancel matches.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires. Setting again
        // with an equal PendingIntent replaces the earlier schedule instead of adding a second
        // one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * 取消指定时间的提醒
     */
    private void cancelAlarmEveryday() {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * The steps run in order: do nothing if today is already checked, open login if "basic_tgt" is
     * empty, then obtain a token, then send the check-in request while the progress dialog is
     * shown.
     */
    public void signCheck(SignViewHolder signViewHolder) {
        //已经签到根本不执行
        if (protocol.is_checked == 1) {
        } else {
            if (TextUtils.isEmpty((String) SPUtils.get(context, "basic_tgt", ""))) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                mBKProgressDialog.setShowBackground(false);
                if (TextUtils.isEmpty((String) SPUtils.get(context, "user_token", ""))) {
                    // On this path deviceID is not reassigned, so the request uses whatever value
                    // deviceID already holds. If that is empty, a toast is shown instead.
                    performFlag = context.requestToken();
                } else {
                    deviceID = (String) SPUtils.get(context, "user_token", "");
                    performFlag = true;
                }
                LogUtils.show(TAG, "设备id:" + deviceID + ", performFlag的值为:" + performFlag);
                if (performFlag) {
                    LogUtils.show(TAG, "设备id为:" + deviceID);
                    if (TextUtils.isEmpty(deviceID)) {
                        ToastUtils.showShort(context, "获取设备号失败!");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_udid", deviceID);
                        mBKProgressDialog.show();
                        // Each callback dismisses the dialog first, so it closes on success,
                        // failure, network error and expired login alike.
                        signPresenter.checkIn(params, new ICheckInView() {

                            @Override
                            public void onLoginInvalid(String message) {
                                mBKProgressDialog.dismiss();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }

                            @Override
                            public void onNetworkFailure(String message) {
                                mBKProgressDialog.dismiss();
                                ToastUtils.showLong(context, message);
                            }

                            @Override
                            public void checkInSuccess(UserCheckInProtocol uProtocol) {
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
                                        // Only the entry at index 2 is marked as checked, and only
                                        // when the list has more than three entries. For example,
                                        // a seven-day list gets its third item marked.
                                        if (sList.size() > 3) {
                                            sList.get(2).is_checked = 1;
                                        }
                                        if (protocol != null) {
                                            // Setting the shared protocol's flag makes later taps
                                            // return early and makes later binds draw the checked
                                            // state.
                                            protocol.is_checked = 1;
                                        }
                                        signDateAdapter.notifyDataSetChanged();
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void checkInFailure(String msg) {
                                mBKProgressDialog.dismiss();
                                ToastUtils.showLong(context, msg);
                            }

                        });

                    }
                }
            }
        }

    }

    /**
     * The coupon list goes to CouponExchangeActivity as a Serializable extra under "couponList".
     * This needs protocol to be non-null and its list implementation to be serializable, otherwise
     * the cast throws.
     */
    public void toMoreExchangeCoupon() {
        Intent i = new Intent(context, CouponExchangeActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("couponList", (Serializable) protocol.couponList);
        i.putExtras(b);
        context.startActivity(i);
    }
}
