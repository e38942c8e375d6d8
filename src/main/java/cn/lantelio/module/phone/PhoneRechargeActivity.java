/*
 * Drives the mobile top-up screen: the user enters or picks a phone number, chooses a product from
 * one of two tabbed fragments, and pays through Alipay or WeChat, while a banner above rotates on
 * its own. An order flows from submitRechargeOrder to the presenter, then to
 * submitRechargeOrderSuccess, which requests payment info, then to getOrderAlipayInfoSuccess,
 * which stores submitOrderProtocol and opens the bottom pay window, whose submit button calls
 * submitRecharge. Alipay results come back as SDK_PAY_FLAG messages on the weak-reference handler,
 * and WeChat results come back through an EventBus subscriber; on success both open the result
 * screen and push the number into a three-entry history kept as JSON in shared preferences.
 * submitOrderProtocol and selPosition persist across these steps and are reset once a result
 * arrives. The same handler also runs the banner auto-scroll runnable, which is paused on touch
 * and in onPause and reposted in onResume.
 */
package cn.lantelio.module.phone;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.base.adapter.quick.BaseAdapterHelper;
import cn.lantelio.base.adapter.quick.QuickAdapter;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.phone.adapter.PhoneRechargeAdapter;
import cn.lantelio.module.phone.adapter.SpaceItemDecoration;
import cn.lantelio.module.phone.presenter.PhoneRechargePresenter;
import cn.lantelio.module.phone.presenter.view.IPhoneRechargeView;
import cn.lantelio.module.phone.protocol.BannerListAndBindMobileProtocol;
import cn.lantelio.module.phone.protocol.OrderProtocol;
import cn.lantelio.module.phone.protocol.PhoneChargeProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeBannerInfoProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderProtocol;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.PayResult;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.ExpandRecyclerView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PhoneRechargeActivity extends BaseActivity implements IPhoneRechargeView, EasyPermissions.PermissionCallbacks {
    /**
     * Assigned by getLoadView and dereferenced by getBannerInfo and the presenter callbacks, so it
     * has to be set before the first banner request in initData.
     */
    private LoadDataView mLoadView;

    /**
     * Message.what for the raw Alipay result string. It shares the value 1 with
     * REQUEST_CODE_READ_CONTACTS, but the two never meet because one is a handler code and the
     * other an activity request code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Request code for the result screen; onActivityResult closes this activity when that screen
     * returns RESULT_OK.
     */
    private static final int START_PHONE_RECHARGE_RESULT_ACTIVITY = 2;
    /**
     * Request code for the READ_CONTACTS request made both at startup and from the contact button;
     * the permission callbacks act only on this code.
     */
    private static final int SETTING_READ_CONTACTS_PERMISSIONS = 3;
    /**
     * Request code for the system phone picker started by startContactActivity.
     */
    private final static int REQUEST_CODE_READ_CONTACTS = 1;
    /**
     * Message.what that tells the handler to move the banner pager to mBannerPosition.
     */
    private static final int BANNER_FLAG = 4;

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.tvRechargeRecord)
    TextView mTvRechargeRecord;
    @BindView(R.id.edtPhoneNumber)
    EditText mEdtPhoneNumber;
    @BindView(R.id.btnContactOrRemove)
    ImageButton mBtnContactOrRemove;
    @BindView(R.id.tvHint)
    TextView mTvHint;
    @BindView(R.id.tvHintTwo)
    TextView mTvHintTwo;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vpContent)
    ViewPager mVpContent;
    @BindView(R.id.rvRechargePhoneRecord)
    RecyclerView mRvRechargePhoneRecord;
    @BindView(R.id.binner_re)
    RelativeLayout mBinnerRe;
    @BindView(R.id.vpBanner)
    CustomViewPager mVpBanner;
    @BindView(R.id.llBannerPoint)
    LinearLayout mLlBannerPoint;
    @BindView(R.id.flPhoneNumberRecord)
    FrameLayout mFlPhoneNumberRecord;

    /**
     * True while the button beside the field opens the contact picker, false while it clears the
     * field. Only showContactOrRemove writes it, so the icon and the click behaviour stay in step.
     */
    private boolean mIsContact = true;
    /**
     * One-shot flag: the first focus change empties the field, including a number that was
     * prefilled from history or from the bound account number.
     */
    private boolean isFirstClick = true;
    private PayCallCostFragment mPayCallsCostFragment;
    private PayFlowCostFragment mPayFlowFragment;
    /**
     * Parallel to mTitleList: index 0 is the call-fee fragment and index 1 the data fragment.
     * showDefaultData and updateChargeShelf map the selected tab index onto these two fields.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private QuickAdapter quickAdapter;
    /**
     * Backing list handed to quickAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the current contents.
     */
    private LinkedList<RechargePhoneRecord> recordList = new LinkedList<>();
    /**
     * Index into submitOrderProtocol.pay_way_infos for the chosen payment way. It is 0 by default,
     * which matches the first way shown in the pay window, and it is reset to 0 after a payment is
     * launched and after a WeChat result.
     */
    private int selPosition = 0;
    private PopupWindow mPayWindow;
    private PhoneRechargePresenter mPhoneRechargePresenter;
    private BKProgressDialog mLoadingDialog;
    /**
     * The order currently being paid. Its integralAmount is read when a success result arrives,
     * and it is set back to null after each result so a later callback cannot act on a finished
     * order.
     */
    private PhoneRechargeOrderProtocol submitOrderProtocol;
    /**
     * Created together with the activity; it carries both payment results and banner scroll
     * messages.
     */
    private PhoneRechargeHandler mHandler = new PhoneRechargeHandler(this);

    /* 自动轮播条 */
    private boolean mBannerIsTouched;     //轮播图是否触摸
    private int mBannerPosition = 0;   //当前VPBanner位置
    private int mBannerViewPagerSize = 0;   //VPBanner个数
    /**
     * Built in initBanner, so it stays null until banner data has loaded.
     */
    private Runnable mBannerScrollRunnable;
    /**
     * Banner list plus the account's bound mobile number. It is null until getBannerInfoSuccess
     * runs, which is why every comparison with bindMobile checks it for null first.
     */
    BannerListAndBindMobileProtocol mBannerListAndBindMobile;

    /**
     * Static handler holding only a weak reference, so queued messages and delayed banner
     * runnables do not keep a finished activity reachable; messages that arrive after the activity
     * is collected are dropped.
     */
    private static class PhoneRechargeHandler extends Handler {
        private final WeakReference<PhoneRechargeActivity> mActivity;

        PhoneRechargeHandler(PhoneRechargeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneRechargeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // PayResult parses the raw string from PayTask.pay. Status "9000" is handled
                    // as success (record the number, open the result screen with state 1 and the
                    // order's points), "8000" only shows the in-progress toast, and any other
                    // status opens the result screen with state 0 and 0 points.
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //记录充值记录
                            activity.addRechargePhoneRecord();
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, PhoneRechargeResultActivity.class);
                            intent.putExtra("state", 1);
                            // Reads submitOrderProtocol before it is cleared at the end of this
                            // case, so the clearing has to stay after the switch on the status.
                            intent.putExtra("integral", activity.submitOrderProtocol.integralAmount);
                            activity.startActivityForResult(intent, START_PHONE_RECHARGE_RESULT_ACTIVITY);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, R.string.in_pay_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.pay_failed, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, PhoneRechargeResultActivity.class);
                            intent.putExtra("state", 0);
                            intent.putExtra("integral", 0);
                            activity.startActivityForResult(intent, START_PHONE_RECHARGE_RESULT_ACTIVITY);
                        }
                        // Runs for every status, including "8000", so a second press on the pay
                        // button does nothing until a new order is fetched.
                        activity.submitOrderProtocol = null;
                        break;
                    }
                    case BANNER_FLAG: {
                        // Position 0 is only reached when the runnable wraps around from the last
                        // page, so the jump back is made without animation instead of scrolling
                        // across every page; every other step animates.
                        if (activity.mBannerPosition == 0) {
                            activity.mVpBanner.setCurrentItem(activity.mBannerPosition, false);
                        } else {
                            activity.mVpBanner.setCurrentItem(activity.mBannerPosition, true);
                        }
                        break;

                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 添加到充值记录
     */
    private void addRechargePhoneRecord() {
        // Reads the stored history, moves or inserts the current number at the head, caps the list
        // at three and writes it back. A JsonSyntaxException on the stored text aborts the whole
        // update, leaving storage as it was.
        try {
            LinkedList<RechargePhoneRecord> list = new LinkedList<>();
            String phones = (String) SPUtils.get(this.getApplicationContext(), "phones", "");
            if (!TextUtils.isEmpty(phones)) {
                LinkedList<RechargePhoneRecord> mRechargeRecordList =
                        new Gson().fromJson(phones, new TypeToken<LinkedList<RechargePhoneRecord>>() {
                        }.getType());
                if (mRechargeRecordList != null) {
                    list.addAll(mRechargeRecordList);
                }
            }
            RechargePhoneRecord record = new RechargePhoneRecord();
            // The hint label supplies the name. The bound-number and not-in-contacts labels are
            // stored as an empty name, so the history list resolves a name again at display time
            // in convert.
            String name = mTvHint.getText().toString().trim();
            switch (name) {
                case "账户绑定号码":
                case "不在通讯录":
                    name = "";
                    break;
            }
            record.name = name;
            record.phone = mEdtPhoneNumber.getText().toString().trim();
            // An existing entry is moved to the front as it was, keeping its old name. For
            // example, [A, B, C] with B entered again becomes [B, A, C].
            RechargePhoneRecord staging = isPhoneExist(list, record.phone);
            if (staging != null) {
                list.remove(staging);
                list.addFirst(staging);
            } else {
                //如果已有三个就删除最后一个
                if (list.size() == 3) {
                    list.removeLast();
                }
                list.addFirst(record);
            }
            // Written under the same "phones" key that showDefaultPhoneNumber and
            // showPhoneNumberRecord read.
            String json = new Gson().toJson(list);
            SPUtils.put(PhoneRechargeActivity.this, "phones", json);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示默认手机号码
     */
    private void showDefaultPhoneNumber() {
        // Prefills the field with the head of the history, which is the most recently paid number.
        // Setting the text fires the TextWatcher, which looks up the contact name and loads the
        // product shelf.
        try {
            String json = (String) SPUtils.get(PhoneRechargeActivity.this, "phones", "");
            if (!TextUtils.isEmpty(json)) {
                LinkedList<RechargePhoneRecord> list = new Gson().fromJson(json, new TypeToken<LinkedList<RechargePhoneRecord>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    mEdtPhoneNumber.setText(list.getFirst().phone);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示号码记录
     */
    private void showPhoneNumberRecord() {
        // Shows the history dropdown when anything is stored and hides it when the key is empty.
        // recordList is refilled in place before notifyDataSetChanged so the adapter renders the
        // new entries.
        try {
            String json = (String) SPUtils.get(PhoneRechargeActivity.this, "phones", "");
            if (TextUtils.isEmpty(json)) {
                hidePhoneNumberRecord();
            } else {
                LinkedList<RechargePhoneRecord> list = new Gson().fromJson(json, new TypeToken<LinkedList<RechargePhoneRecord>>() {
                }.getType());
                recordList.clear();
                recordList.addAll(list);
                quickAdapter.notifyDataSetChanged();
                mFlPhoneNumberRecord.setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏号码记录
     */
    private void hidePhoneNumberRecord() {
        // Uses GONE rather than INVISIBLE so the overlay also stops taking clicks.
        mFlPhoneNumberRecord.setVisibility(View.GONE);
    }

    /**
     * 提交充值订单
     *
     * @param type
     * @param protocol
     */
    public void submitRechargeOrder(String type, PhoneChargeProtocol protocol) {
        // The dialog shown here is dismissed by submitRechargeOrderFailure, by either
        // getOrderAlipayInfo callback, or on the parse-failure path of submitRechargeOrderSuccess.
        mLoadingDialog.show();
        // Sends the trimmed number from the field with the product's face and sale prices; the
        // number is read here, not when the product was picked.
        mPhoneRechargePresenter.submitRechargeOrder(mEdtPhoneNumber.getText().toString().trim(), type,
                protocol.facePrice, protocol.salePrice);
    }

    /**
     * 提交充值
     */
    private void submitRecharge() {
        // Does nothing unless an order with payment ways has been loaded by
        // getOrderAlipayInfoSuccess.
        if (submitOrderProtocol != null && submitOrderProtocol.pay_way_infos != null) {
            // The way is chosen by whether its label contains the localized Alipay name; every
            // other label is sent to WeChat.
            if (submitOrderProtocol.pay_way_infos.get(selPosition).pay_way.contains(getString(R.string.alipay))) {
                alipayOrder(submitOrderProtocol.pay_way_infos.get(selPosition).pay_info);
            } else {
                // If WeChat is missing or too old, the early return leaves the pay window open and
                // selPosition unchanged, so the user can pick another way.
                if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                    wxPayOrder(submitOrderProtocol.pay_way_infos.get(selPosition).pay_info);
                } else {
                    ToastUtils.showShort(PhoneRechargeActivity.this, R.string.wx_app_not_installed);
                    return;
                }
            }
            // The reset and the dismiss run only after a payment has been launched.
            selPosition = 0;
            if (mPayWindow != null) {
                mPayWindow.dismiss();
            }
        }
    }

    /**
     * 判断号码是否存在
     *
     * @param rechargePhoneRecords
     * @param phone
     * @return
     */
    private RechargePhoneRecord isPhoneExist(LinkedList<RechargePhoneRecord> rechargePhoneRecords, String phone) {
        // Linear scan comparing phone strings exactly; returns the first matching entry, or null
        // when none matches.
        for (RechargePhoneRecord record : rechargePhoneRecords) {
            if (record.phone.equals(phone)) {
                return record;
            }
        }
        return null;
    }

    /**
     * EventBus delivers this on the main thread for events posted with this tag. Only responses of
     * type 5 open the result screen, but the order and the selection are cleared for every
     * response received.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.pay_wx")
    private void wxPayCallBack(BaseResp baseResp) {
        if (baseResp.getType() == 5) {
            //微信支付结果
            Intent intent = new Intent(this, PhoneRechargeResultActivity.class);
            // errCode 0 is the success branch: the number is recorded and the result screen gets
            // state 1 with the order's points; any other code gives state 0 and 0 points.
            if (baseResp.errCode == 0) {
                addRechargePhoneRecord();
                intent.putExtra("state", 1);
                intent.putExtra("integral", submitOrderProtocol.integralAmount);
            } else {
                intent.putExtra("state", 0);
                intent.putExtra("integral", 0);
            }
            startActivityForResult(intent, START_PHONE_RECHARGE_RESULT_ACTIVITY);
        }
        submitOrderProtocol = null;
        selPosition = 0;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_recharge;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // The container that the base class's load-status view manages.
        return (LinearLayout) findViewById(R.id.llRechargeContentLayout);
    }

    @Override
    protected void initView() {
        // The presenter is created here, before initData issues any request. The EventBus
        // registration is paired with the unregister call in onDestroy.
        checkLoginState();
        EventBus.getDefault().register(PhoneRechargeActivity.this);
        if (mPhoneRechargePresenter == null) {
            mPhoneRechargePresenter = new PhoneRechargePresenter(this);
        }
        //设置banner 宽高
        ViewGroup.LayoutParams layoutParams = mBinnerRe.getLayoutParams();
        // Full screen width with a fixed ratio: for a width of 1080, 1080*1000/750 = 1440, then
        // 1440*140/1000 = 201 after integer truncation.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = (layoutParams.width * 1000 / 750) * 140 / 1000;
        mBinnerRe.setLayoutParams(layoutParams);

        tbBKToolbar.getBtnRight().setOnClickListener(v -> rechargeQuestion());
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        mLoadingDialog = new BKProgressDialog(this);
        // Fragments and titles are added in the same order so that tab index 0 means call fee and
        // 1 means data everywhere else in the class.
        mPayCallsCostFragment = PayCallCostFragment.newInstance();
        mPayFlowFragment = PayFlowCostFragment.newInstance();
        mFragmentList.add(mPayCallsCostFragment);
        mFragmentList.add(mPayFlowFragment);
        mTitleList.add(getString(R.string.pay_call_cost));
        mTitleList.add(getString(R.string.pay_flow_cost));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Reloads the shelf for the newly selected tab: a valid number fetches its products, and
        // an empty or invalid field shows the fragment's default data.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString()) || !CheckUtils.checkMobile(mEdtPhoneNumber.getText().toString())) {
                    showDefaultData();
                } else {
                    updateChargeShelf(mEdtPhoneNumber.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        PhoneRechargeAdapter phoneRechargeAdapter = new PhoneRechargeAdapter(mFragmentList, mTitleList, getSupportFragmentManager());
        mVpContent.setAdapter(phoneRechargeAdapter);
        // Links the tabs and pages so that swiping and tab selection follow each other.
        mTabLayout.setupWithViewPager(mVpContent);

        /**
         * 点击号码记录区域时隐藏记录
         */
        mFlPhoneNumberRecord.setOnClickListener(v -> mFlPhoneNumberRecord.setVisibility(View.GONE));

        // Reacts on every edit, so setText calls from history, the picker, the bound number or the
        // clear button all go through the same cases.
        mEdtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four cases: empty field; valid mobile; 11 characters that fail the check (error
                // in red); anything else, treated as partial input.
                String phone = s.toString();
                if (TextUtils.isEmpty(phone)) {
                    clearHint();
                    showDefaultData();
                    showPhoneNumberRecord();
                    showContactOrRemove(true);
                } else if (CheckUtils.checkMobile(phone)) {
                    // A valid number gets a contact-name hint, which the bound-number label
                    // overrides when they match. The shelf is then refreshed and the keyboard
                    // hidden, because the number is complete.
                    String name = queryNameByPhoneNumber(phone);
                    mTvHint.setTextColor(getResources().getColor(R.color.text_color_888888));
                    mTvHint.setText(String.format("%s", TextUtils.isEmpty(name) ? getString(R.string.not_in_address_book) : name));
                    if (mBannerListAndBindMobile != null && phone.equals(mBannerListAndBindMobile.bindMobile)) {
                        mTvHint.setText(R.string.account_bind_number);
                    }
                    showContactOrRemove(true);
                    //更新商品货架
                    updateChargeShelf(phone);
                    UIUtil.hideSoftInput(PhoneRechargeActivity.this, getWindow().getDecorView());
                } else if (phone.length() == 11) {
                    mTvHint.setTextColor(getResources().getColor(R.color.red));
                    mTvHint.setText(R.string.phone_number_format_error);
                    mTvHintTwo.setText("");
                    showDefaultData();
                    hidePhoneNumberRecord();
                    showContactOrRemove(false);
                } else {
                    // Partial input clears the hints, restores the default shelf and switches the
                    // button to clear mode.
                    mTvHint.setTextColor(getResources().getColor(R.color.text_color_888888));
                    clearHint();
                    showDefaultData();
                    showContactOrRemove(false);
                    hidePhoneNumberRecord();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping an empty field reopens the history dropdown; with text present, only the button
        // switches to clear mode.
        mEdtPhoneNumber.setOnClickListener(v -> {
            showContactOrRemove(TextUtils.isEmpty(mEdtPhoneNumber.getText().toString()));
            if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString())) {
                clearHint();
                showPhoneNumberRecord();
            }
        });

        //输入框首次焦点变化时，清空输入框
        mEdtPhoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs on the first focus change whether focus is gained or lost. Clearing fires the
            // TextWatcher's empty case, which opens the history.
            if (isFirstClick) {
                mEdtPhoneNumber.setText("");
                isFirstClick = false;
            }
            showContactOrRemove(TextUtils.isEmpty(mEdtPhoneNumber.getText().toString()));
        });

        // Name priority for each history row: the bound-number label, then a contact lookup when
        // the stored name is empty, then the stored name.
        quickAdapter = new QuickAdapter<RechargePhoneRecord>(this, R.layout.item_recharge_phone_record, recordList) {
            @Override
            protected void convert(BaseAdapterHelper helper, RechargePhoneRecord item) {
                helper.getTextView(R.id.tvPhone).setText(item.phone);
                String name;
                if (mBannerListAndBindMobile != null && item.phone.equals(mBannerListAndBindMobile.bindMobile)) {
                    name = getString(R.string.account_bind_number);
                } else if (TextUtils.isEmpty(item.name)) {
                    name = queryNameByPhoneNumber(item.phone);
                } else {
                    name = item.name;
                }
                helper.getTextView(R.id.tvName).setText(name);
            }
        };
        // Setting the text fires the TextWatcher, which validates the number and loads its shelf.
        quickAdapter.setOnItemClickListener((view, position) -> {
            mEdtPhoneNumber.setText(recordList.get(position).phone);
            hidePhoneNumberRecord();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRechargePhoneRecord.setLayoutManager(layoutManager);
        mRvRechargePhoneRecord.setHasFixedSize(true);
        mRvRechargePhoneRecord.setAdapter(quickAdapter);

        // A second listener registered alongside the first one; both run on each tab change.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换 tab item隐藏软键盘
                UIUtil.hideSoftInput(PhoneRechargeActivity.this, getWindow().getDecorView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the dot at the selected index. When there is one banner or none,
            // initBannerPoint adds no dots, so the loop does nothing.
            @Override
            public void onPageSelected(int position) {
                int childCount = mLlBannerPoint.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = mLlBannerPoint.getChildAt(i);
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
        });
    }

    /**
     * 清空提示视图
     */
    private void clearHint() {
        // Clears both the name hint and the area hint.
        mTvHint.setText("");
        mTvHintTwo.setText("");
    }

    @Override
    protected void initData() {
        // The permission request runs asynchronously; the steps below run at once whether or not
        // it is granted.
        if (!EasyPermissions.hasPermissions(PhoneRechargeActivity.this, Manifest.permission.READ_CONTACTS)) {
            EasyPermissions.requestPermissions(PhoneRechargeActivity.this, getString(R.string.permission_hint), SETTING_READ_CONTACTS_PERMISSIONS,
                    Manifest.permission.READ_CONTACTS);
        }
        // The history number is set before the banner request, so getBannerInfoSuccess fills in
        // the bound number only when the history is empty.
        showDefaultPhoneNumber();
        getBannerInfo();
        initWXAPI();
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        // Retry on the error view re-runs the banner request, which also reloads the bound number.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            getBannerInfo();
        });
    }

    @Override
    protected void initPresenter() {

    }

    @OnClick({R.id.btnContactOrRemove, R.id.tvRechargeRecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContactOrRemove:
                // mIsContact decides whether the button opens the picker or clears the field;
                // clearing fires the TextWatcher's empty case.
                if (mIsContact) {
                    startContactActivity();
                } else {
                    mEdtPhoneNumber.setText("");
                    showContactOrRemove(true);
                }
                break;
            case R.id.tvRechargeRecord:
                startActivity(new Intent(PhoneRechargeActivity.this, PhoneRechargeRecordActivity.class));
                break;
        }
    }

    /**
     * 清空充值套餐
     */
    private void showDefaultData() {
        // Resets whichever fragment belongs to the selected tab; the other fragment is left
        // untouched.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            mPayCallsCostFragment.showDefaultData();
        } else {
            mPayFlowFragment.showDefaultData();
        }
    }

    /**
     * 切换通讯录按钮与清除按钮
     *
     * @param isShow 为 true 时显示通讯录按钮
     */
    private void showContactOrRemove(boolean isShow) {
        // Updates the flag and the icon together so the click handler and the visible icon agree.
        mIsContact = isShow;
        if (isShow) {
            mBtnContactOrRemove.setImageResource(R.mipmap.contact_ico);
        } else {
            mBtnContactOrRemove.setImageResource(R.mipmap.remove_ico);
        }
    }

    public void queryPhoneNumberArea(String area) {
        // Shows the area in full-width parentheses, so an area "X" displays as "（X）". An empty
        // field or an empty area clears the hint instead.
        if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString()) || TextUtils.isEmpty(area)) {
            mTvHintTwo.setText("");
        } else {
            mTvHintTwo.setText("（" + area + "）");
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.signRefresh")
    private void signRefresh(String tag) {
        // A tag of "1" reruns initData, which repeats the permission check, the prefill, the
        // banner request and the WeChat setup; any other tag closes the screen.
        if (tag.equals("1")) {
            initData();
        } else {
            finish();
        }
    }

    /**
     * 获取轮播图信息
     */
    private void getBannerInfo() {
        // Puts the load view into its start state before the presenter reports success, failure or
        // a network error.
        mLoadView.changeStatusView(ViewStatus.START);
        mPhoneRechargePresenter.getBannerInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted can be reported while READ_CONTACTS is still missing, so the hint toast is shown
        // in that case.
        if (!EasyPermissions.hasPermissions(PhoneRechargeActivity.this, Manifest.permission.READ_CONTACTS)) {
            ToastUtils.showLong(PhoneRechargeActivity.this,R.string.permission_hint_content);
        }
        if (requestCode == SETTING_READ_CONTACTS_PERMISSIONS) {
            // Once access is granted, the hint is refreshed with the contact name for a valid
            // number already entered, unless it is the account-bound number.
            String phone = mEdtPhoneNumber.getText().toString();
            if (!TextUtils.isEmpty(phone) && CheckUtils.checkMobile(phone)
                    && !(mBannerListAndBindMobile != null && phone.equals(mBannerListAndBindMobile.bindMobile))) {
                mTvHint.setText(queryNameByPhoneNumber(phone));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; the screen stays usable for manual entry.
        if (requestCode == SETTING_READ_CONTACTS_PERMISSIONS) {
            ToastUtils.showLong(PhoneRechargeActivity.this,R.string.permission_hint_content);
        }
    }

    /**
     * 启动到通讯录Activity
     */
    private void startContactActivity() {
        // The picker requests phone rows with the phone_v2 MIME type. Without the permission the
        // request is made instead, and granting it does not open the picker afterwards.
        if (EasyPermissions.hasPermissions(PhoneRechargeActivity.this, Manifest.permission.READ_CONTACTS)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(intent, REQUEST_CODE_READ_CONTACTS);
        } else {
            EasyPermissions.requestPermissions(PhoneRechargeActivity.this, getString(R.string.permission_hint), SETTING_READ_CONTACTS_PERMISSIONS,
                    Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_PHONE_RECHARGE_RESULT_ACTIVITY:
                    finish();
                    break;
                case REQUEST_CODE_READ_CONTACTS:
                    // Reads the first row of the picked contact and takes its display name and its
                    // data1 column as the number.
                    Uri contactData = data.getData();
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(contactData, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            String username = cursor.getString(nameFieldColumnIndex);
                            String phoneNumber = "";
                            String[] strs = cursor.getColumnNames();
                            for (int i = 0; i < strs.length; i++) {
                                if (strs[i].equals("data1")) {
                                    // Strips the country prefix, dashes and spaces, so "+86
                                    // 1xx-xxxx-xxxx" becomes "1xxxxxxxxxx"; if several columns
                                    // were named data1, the last one would win.
                                    phoneNumber = (cursor.getString(cursor.getColumnIndex(strs[i]))).replace("+86", "").replace("-", "").replaceAll(" ", "").trim();
                                }
                            }
                            // The number is accepted only when the contact has a display name and
                            // the cleaned number passes the mobile check; otherwise a toast asks
                            // for another contact.
                            if (!TextUtils.isEmpty(username)) {
                                if (CheckUtils.checkMobile(phoneNumber)) {
                                    mEdtPhoneNumber.setText(phoneNumber);
                                    hidePhoneNumberRecord();
                                    showContactOrRemove(true);
                                } else {
                                    ToastUtils.showLong(PhoneRechargeActivity.this, R.string.please_sel_correct_contact);
                                }
                            } else {
                                ToastUtils.showLong(PhoneRechargeActivity.this, R.string.please_sel_correct_contact);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while querying or parsing is reported as missing permission.
                        showMissingPermissionDialog();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取联系人电话 和 姓名
     *
     * @param context
     * @param uri
     * @return
     */
    public static String[] getPhoneContacts(Context context, Uri uri) {
        // Returns null for a null uri; otherwise a two-element array of name and cleaned number,
        // where either element stays null if the row or column is absent.
        String[] contact = null;
        if (uri != null) {
            contact = new String[2];
            Cursor cursor = null;
            try {
                ContentResolver cr = context.getContentResolver();
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    contact[0] = cursor.getString(nameFieldColumnIndex);
                    //　获取联系人电话
                    String[] strs = cursor.getColumnNames();
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i].equals("data1")) {
                            contact[1] = (cursor.getString(cursor
                                    .getColumnIndex(strs[i]))).replace("+86", "")
                                    .replace("-", "").replaceAll(" ", "").trim();
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception the partly filled array is returned; the finally block still
                // closes the cursor.
                return contact;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return contact;
    }

    /**
     * 通过电话号码查询姓名
     *
     * @param phoneNumber
     */
    private String queryNameByPhoneNumber(String phoneNumber) {
        String name;
        try {
            // Looks the number up through PhoneLookup's filter URI, which matches stored numbers
            // in different formats.
            Cursor cursor = getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                            ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
                            ContactsContract.PhoneLookup.LABEL}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Index 2 is DISPLAY_NAME because of the order of the projection above, so
                // reordering the projection changes the result.
                name = cursor.getString(2);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                name = getString(R.string.not_in_address_book);
            }
        } catch (Exception e) {
            // Any exception, for example a missing contacts permission, yields the same
            // not-in-contacts label as a number with no match.
            name = getString(R.string.not_in_address_book);
        }
        return name;
    }

    /**
     * 显示弹窗说明没有权限
     */
    private void showMissingPermissionDialog() {
        // Not cancelable, so only the confirm button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(PhoneRechargeActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.ts);
        builder.setMessage(R.string.permission_hint_content);
        builder.setNegativeButton(R.string.confirm,
                (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * 支付宝下单
     *
     * @param orderInfo
     */
    private void alipayOrder(final String orderInfo) {
        // PayTask.pay blocks while the payment UI runs, so it is called on a new thread, and the
        // result string reaches the main thread through mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PhoneRechargeActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    IWXAPI api;

    private void initWXAPI() {
        // Sets up the WeChat API that submitRecharge and wxPayOrder use; initData calls this, so
        // api is null before initData has run.
        api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 微信下单
     *
     * @param content
     */
    private void wxPayOrder(String content) {
        try {
            // The pay info is a JSON object; a "retcode" key marks an error response, whose
            // "retmsg" is shown instead of paying.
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
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            } else {
                Toast.makeText(this, json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key or invalid JSON shows the exception text as a toast and sends nothing.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交充值订单成功
     *
     * @param order
     */
    @Override
    public void submitRechargeOrderSuccess(OrderProtocol order) {
        try {
            // Second step of ordering: the order number is used to fetch the payment ways, so the
            // loading dialog stays visible until those callbacks run.
            mPhoneRechargePresenter.getOrderAlipayInfo(order.orderNo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mLoadingDialog.dismiss();
            ToastUtils.showShort(PhoneRechargeActivity.this, R.string.order_no_analysis_failed);
        }
    }

    /**
     * 提交充值订单失败
     *
     * @param result
     */
    @Override
    public void submitRechargeOrderFailure(String result) {
        mLoadingDialog.dismiss();
        ToastUtils.showShort(PhoneRechargeActivity.this, result);
    }

    /**
     * 获取支付宝支付信息成功
     *
     * @param phoneRechargeOrderProtocol
     */
    @Override
    public void getOrderAlipayInfoSuccess(PhoneRechargeOrderProtocol phoneRechargeOrderProtocol) {
        // The dialog is dismissed before the window is shown so the two do not overlap.
        mLoadingDialog.dismiss();
        try {
            // Stored before the window opens because submitRecharge and the result handlers read
            // it from this field.
            submitOrderProtocol = phoneRechargeOrderProtocol;
            showPayWindow(submitOrderProtocol);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtils.showShort(PhoneRechargeActivity.this, R.string.order_analysis_failed);
        }
    }

    /**
     * 获取支付宝支付信息失败
     *
     * @param result
     */
    @Override
    public void getOrderAlipayInfoFailure(String result) {
        mLoadingDialog.dismiss();
        ToastUtils.showShort(PhoneRechargeActivity.this, result);
    }

    /**
     * 显示付款Window
     */
    private void showPayWindow(PhoneRechargeOrderProtocol phoneRechargeOrderProtocol) {
        // Builds a new bottom window for each order; the pay-way list is rendered from
        // pay_way_infos, with selPosition deciding which radio is checked.
        View view = LayoutInflater.from(PhoneRechargeActivity.this).inflate(R.layout.view_phone_recharge_bottom, null, false);
        TextView tvOriginalMoney = (TextView) view.findViewById(R.id.tvOriginalMoney);
        TextView tvNowMoneyOld = (TextView) view.findViewById(R.id.tvNowMoneyOld);
        TextView tvNowMoney = (TextView) view.findViewById(R.id.tvNowMoney);
        LinearLayout llPayWay = (LinearLayout) view.findViewById(R.id.llPayWay);
        TextView tvPayWay = (TextView) view.findViewById(R.id.tvPayWay);
        TextView tvPayType = (TextView) view.findViewById(R.id.tvPayType);
        TextView tvPrivilege = (TextView) view.findViewById(R.id.tvPrivilege);
        ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        ExpandRecyclerView rvPayTypeContent = (ExpandRecyclerView) view.findViewById(R.id.rvPayTypeContent);
        QuickAdapter<PhoneRechargeOrderProtocol.PayWay> payTypeAdapter = new QuickAdapter<PhoneRechargeOrderProtocol.PayWay>(PhoneRechargeActivity.this, R.layout.view_phone_recharge_payway, phoneRechargeOrderProtocol.pay_way_infos) {
            @Override
            protected void convert(BaseAdapterHelper helper, PhoneRechargeOrderProtocol.PayWay payWay) {
                helper.getImageView(R.id.imgPayWay).setImageResource(payWay.pay_way.contains(getString(R.string.alipay)) ? R.mipmap.alipay_pay_icon : R.mipmap.wx_pay_icon);
                helper.getTextView(R.id.tvPayWay).setText(payWay.pay_way);
                // The radio reflects selPosition, so it has to be reset between orders; otherwise
                // an old index would carry over.
                if (helper.getAdapterPosition() == selPosition) {
                    helper.getTextView(R.id.tvRadioButton).setSelected(true);
                } else {
                    helper.getTextView(R.id.tvRadioButton).setSelected(false);
                }
            }
        };
        // Picking a way stores its index, redraws the radios, shows its label and collapses the
        // list.
        payTypeAdapter.setOnItemClickListener((view1, position) -> {
            selPosition = position;
            payTypeAdapter.notifyDataSetChanged();
            tvPayType.setText(phoneRechargeOrderProtocol.pay_way_infos.get(position).pay_way);
            rvPayTypeContent.setVisibility(View.GONE);
            imgArrow.setImageResource(R.mipmap.order_arrow_down);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(PhoneRechargeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayTypeContent.setHasFixedSize(true);
        rvPayTypeContent.addItemDecoration(new SpaceItemDecoration(PhoneRechargeActivity.this, 5));
        rvPayTypeContent.setLayoutManager(layoutManager);
        rvPayTypeContent.setAdapter(payTypeAdapter);
        //监听Window返回键
        view.setOnKeyListener((v, keyCode, event) -> {
            // Back closes the window. Returning false lets the event continue to other handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mPayWindow.isShowing()) {
                    mPayWindow.dismiss();
                }
            }
            return false;
        });

        // The first way is shown as the default, matching selPosition 0. The list can be expanded
        // only when there is more than one way; with a single way the row cannot be tapped.
        if (phoneRechargeOrderProtocol.pay_way_infos != null && phoneRechargeOrderProtocol.pay_way_infos.size() > 0) {
            tvPayWay.setVisibility(View.VISIBLE);
            tvPayType.setText(phoneRechargeOrderProtocol.pay_way_infos.get(0).pay_way);
            if (phoneRechargeOrderProtocol.pay_way_infos.size() > 1) {
                llPayWay.setOnClickListener(v -> {
                    if (rvPayTypeContent.getVisibility() == View.GONE) {
                        imgArrow.setImageResource(R.mipmap.order_arrow_up);
                        rvPayTypeContent.setVisibility(View.VISIBLE);
                    } else {
                        imgArrow.setImageResource(R.mipmap.order_arrow_down);
                        rvPayTypeContent.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Focusable and full screen, so the window receives key events, including the back
        // handling above.
        mPayWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPayWindow.setAnimationStyle(R.style.AnimBottom);
        mPayWindow.showAtLocation((View) findViewById(R.id.llContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing the window in any way restores full opacity after the 0.5 dim applied below.
        mPayWindow.setOnDismissListener(() -> setBackgroundAlpha(PhoneRechargeActivity.this, 1f, true));
        setBackgroundAlpha(PhoneRechargeActivity.this, 0.5f, false);
        UIUtil.hideSoftInput(PhoneRechargeActivity.this, getWindow().getDecorView());

        view.findViewById(R.id.btnClosePay).setOnClickListener(v -> mPayWindow.dismiss());
        btnSubmit.setOnClickListener(v -> submitRecharge());
        tvOriginalMoney.setText(phoneRechargeOrderProtocol.order_info);
        // When privilege_info is present, the original amount is shown struck through next to the
        // discounted pay_amount in orange; otherwise only pay_amount is shown, in black.
        if (!TextUtils.isEmpty(phoneRechargeOrderProtocol.privilege_info)) {
            tvNowMoneyOld.setVisibility(View.VISIBLE);
            tvNowMoneyOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvNowMoneyOld.setText(String.format("%s元", phoneRechargeOrderProtocol.order_amount));
            tvPrivilege.setVisibility(View.VISIBLE);
            tvPrivilege.setText(R.string.first_flush_exclusive);
            tvNowMoney.setTextColor(getResources().getColor(R.color.color_fe6a12));
            tvNowMoney.setText(String.format("%s元", phoneRechargeOrderProtocol.pay_amount));
        } else {
            tvPrivilege.setVisibility(View.GONE);
            tvNowMoneyOld.setVisibility(View.INVISIBLE);
            tvNowMoney.setTextColor(getResources().getColor(R.color.black));
            tvNowMoney.setText(String.format("%s元", phoneRechargeOrderProtocol.pay_amount));
        }

    }

    /**
     * 获取轮播图信息成功
     *
     * @param bannerListAndBindMobile
     */
    @Override
    public void getBannerInfoSuccess(BannerListAndBindMobileProtocol bannerListAndBindMobile) {
        // Stores the bound number for later comparisons. An empty field is filled with it, which
        // fires the TextWatcher; a field that already holds it gets the bound-number label.
        try {
            mBannerListAndBindMobile = bannerListAndBindMobile;
            if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString())) {
                mEdtPhoneNumber.setText(mBannerListAndBindMobile.bindMobile);
            } else {
                if (mEdtPhoneNumber.getText().toString().equals(mBannerListAndBindMobile.bindMobile)) {
                    mTvHint.setText(R.string.account_bind_number);
                }
            }
            initBanner();
            // Success is reported only after the banner has been built.
            mLoadView.changeStatusView(ViewStatus.SUCCESS);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    /**
     * 获取轮播图信息失败
     *
     * @param result
     */
    @Override
    public void getBannerInfoFailure(String result) {
        // Shows the message and switches the load view to its failure state, where its retry
        // listener can fetch again.
        ToastUtils.showShort(PhoneRechargeActivity.this, result);
        mLoadView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void onLoginInvalid(String message) {
        // The callback passed here closes the screen.
        showLoginOther(message, () -> {
            finish();
        });
    }

    @Override
    public void onNetworkFailure(String message) {
        // Switches the load view to its no-network state; its retry listener re-runs
        // getBannerInfo.
        ToastUtils.showShort(PhoneRechargeActivity.this, message);
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }


    /**
     * 更新充值货架
     *
     * @param phone
     */
    private void updateChargeShelf(String phone) {
        // Asks the fragment of the selected tab to load products for this number.
        if (mTabLayout != null) {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                mPayCallsCostFragment.getPhoneCallChargeShelf(phone);
            } else {
                mPayFlowFragment.getPhoneFlowChargeShelf(phone);
            }
        }
    }

    /**
     * 充值问题
     */
    private void rechargeQuestion() {
        // Opens the help page in the in-app web screen with a visible title bar.
        Intent intent = new Intent(this, WebJSActivity.class);
        intent.putExtra("postUrl", "http://cdn.shop.example/ui/mobile/html/phonePrepaidHelp.html");
        intent.putExtra("title", "帮助");
        intent.putExtra("hasNoTitle", false);
        startActivity(intent);
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // With at least one banner, sets up the adapter, the dots, touch pausing and the 5-second
        // auto-scroll; with none, the pager is hidden.
        if (mBannerListAndBindMobile != null && mBannerListAndBindMobile.bannerInfo.size() > 0) {
            BannerAdapter bannerAdapter = new BannerAdapter(mBannerListAndBindMobile.bannerInfo);
            mVpBanner.setAdapter(bannerAdapter);
            mBannerViewPagerSize = mBannerListAndBindMobile.bannerInfo.size();
            initBannerPoint(mBannerListAndBindMobile.bannerInfo, mLlBannerPoint);
            // Down and move cancel the pending scroll, and up or cancel reposts it 5 seconds
            // later. Returning false leaves the swipe to the pager.
            mVpBanner.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBannerIsTouched = true;
                        mHandler.removeCallbacks(mBannerScrollRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mHandler.removeCallbacks(mBannerScrollRunnable);
                        mBannerIsTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.postDelayed(mBannerScrollRunnable, 5000L);
                        mBannerIsTouched = false;
                        break;
                }
                return false;
            });
            // Removes the previous runnable before a new one replaces it, so a reload does not
            // leave two scroll loops running.
            mHandler.removeCallbacks(mBannerScrollRunnable);
            mBannerScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Advances only while not touched and wraps past the end: with 3 banners the
                    // position goes 0, 1, 2, 0. The handler then applies it through BANNER_FLAG.
                    if (!mBannerIsTouched) {
                        mBannerPosition++;
                        if (mBannerPosition > mBannerViewPagerSize - 1) {
                            mBannerPosition = 0;
                        }
                        Message ms = new Message();
                        ms.what = BANNER_FLAG;
                        mHandler.sendMessage(ms);
                    }
                    // Removing itself before reposting keeps at most one pending copy queued from
                    // this path.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 5000L);
                }
            };
            mHandler.postDelayed(mBannerScrollRunnable, 5000L);
            mBannerPosition = 0;
            bannerAdapter.notifyDataSetChanged();
            mVpBanner.setCurrentItem(0);
        } else {
            mVpBanner.setVisibility(View.GONE);
        }
        // Keeps mBannerPosition in step with manual swipes, so auto-scroll continues from the page
        // the user left.
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectPosition) {
                mBannerPosition = selectPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initBannerPoint(List<PhoneRechargeBannerInfoProtocol> bList, LinearLayout bLayout) {
        // Clears old dots first so a reload does not duplicate them; dots are added only when
        // there are at least two banners.
        bLayout.removeAllViews();
        if (null != bList && bList.size() > 1) {
            int size = bList.size();
            for (int i = 0; i < size; i++) {
                View v = new View(PhoneRechargeActivity.this);
                v.setBackgroundResource(R.drawable.point_white_bg);
                // Fixed 15-pixel dots with margins, not density-scaled; the first dot starts
                // green, matching the initial page 0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.rightMargin = 25;
                params.topMargin = 15;
                params.bottomMargin = 15;
                bLayout.addView(v, params);
            }
            bLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
        }
    }

    /**
     * 销毁之前处理操作
     */
    @Override
    public void onDestroy() {
        // Stops the banner loop, releases the presenter and unregisters from EventBus, pairing
        // with the setup in initView.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mBannerScrollRunnable);
        }
        mPhoneRechargePresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Stops auto-scroll while the screen is not in the foreground.
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(mBannerScrollRunnable);
        }
    }

    @Override
    public void onResume() {
        // Restarts auto-scroll 5 seconds after the screen returns.
        super.onResume();
        if (mHandler != null) {
            mHandler.postDelayed(mBannerScrollRunnable, 5000L);
        }
    }

    /**
     * Pager adapter that shows each banner image with Glide and routes taps by banner type.
     */
    class BannerAdapter extends PagerAdapter {
        private List<PhoneRechargeBannerInfoProtocol> bannerList;

        public BannerAdapter(List<PhoneRechargeBannerInfoProtocol> bannerList) {
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            return null != bannerList ? bannerList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(PhoneRechargeActivity.this).inflate(R.layout.item_char_banner_img, container, false);
            ImageView mView = (ImageView) view.findViewById(R.id.bannner_imgview);
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // Uses the same width-based height formula as the banner container in initView, so the
            // image fills it.
            layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.height = (layoutParams.width * 1000 / 750) * 140 / 1000;
            mView.setLayoutParams(layoutParams);

            final PhoneRechargeBannerInfoProtocol bannerProtocol = bannerList.get(position);
            if (bannerProtocol != null) {
                String url = bannerProtocol.img;
                Glide.with(PhoneRechargeActivity.this)
                        .load(url)
                        .placeholder(R.mipmap.default_banner)
                        .error(R.mipmap.default_banner)
                        .into(mView);
                container.addView(view);
                mView.setOnClickListener(v -> {
                    // Type "2" opens the goods page with code as the goods number, type "4" opens
                    // a web page with code as the URL, and any other type ignores the tap.
                    if (!TextUtils.isEmpty(bannerProtocol.type)) {
                        if (bannerProtocol.type.equals("2")) {
                            Intent intent = new Intent(PhoneRechargeActivity.this, CommodityParticularsActivity.class);
                            intent.putExtra("title", bannerProtocol.name);
                            intent.putExtra("goodsno", bannerProtocol.code);
                            startActivity(intent);
                        } else if (bannerProtocol.type.equals("4")) {
                            Intent intent = new Intent(PhoneRechargeActivity.this, WebJSActivity.class);
                            intent.putExtra("postUrl", bannerProtocol.code);
                            intent.putExtra("title", bannerProtocol.name);
                            intent.putExtra("hasNoTitle", false);
                            startActivity(intent);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new banner data
            // replaces the old views.
            return POSITION_NONE;
        }
    }

    /**
     * One history entry, serialized with Gson under the "phones" key; an empty name means the name
     * is looked up again when displayed.
     */
    class RechargePhoneRecord {
        public String name;
        public String phone;
    }
}
