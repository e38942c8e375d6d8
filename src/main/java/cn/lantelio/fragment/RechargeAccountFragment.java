/*
 * Runs the recharge screen: the user types an amount, picks a payment method in a reusable dialog,
 * and taps confirm, which validates the amount and, for Alipay, asks the server for order info.
 * That order string goes to the Alipay PayTask on a worker thread, and the result comes back as a
 * message to mHandler. A successful payment clears the input and asks PaymentPresenter for account
 * info, which returns through paymentInfoSuccess, where balances are summed and saved to
 * preferences. payType is the state shared by the dialog and the confirm button. loadingProgress
 * and paymentPresenter exist only after onActivityCreated.
 */
package cn.lantelio.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.R;
import cn.lantelio.presenter.PaymentPresenter;
import cn.lantelio.presenter.view.IPaymentView;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PayResult;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment：充值中心
 */

public class RechargeAccountFragment extends BaseFragment implements IPaymentView {
    private EditText etRechargeCount;
    private RelativeLayout rlRechargeType;
    private Button btConfimRecharge;
    private int payType = 0; //支付方式    0：支付宝  1：建行跨行付
    private ImageView rechargeTypeImageView;
    private TextView rechargeTypeTextView;

    /**
     * Created on the first showItemDialog call and reused afterwards, so the radio views and their
     * listeners are bound once.
     */
    private AlertDialog dialog;
    private TextView alipayTypeTextView;
    private TextView ccbPayTypeTextView;
    private LinearLayout alipayLayout;
    private LinearLayout ccbPayLayout;
    /**
     * Built in onActivityCreated; shown while the order request runs and dismissed by each request
     * callback and by onDestroyView.
     */
    private LoadingProgress loadingProgress;
    private PaymentPresenter paymentPresenter;
    /**
     * Value of Message.what that tags the Alipay result posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.recharge_account_layout, container, false);
        initView(mainview);
        return mainview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both are null until this runs; getAlipayOrderInfo expects loadingProgress to exist, and
        // selectPayInfo does nothing while paymentPresenter is null.
        loadingProgress = new LoadingProgress(getActivity());
        paymentPresenter = new PaymentPresenter(this);
    }

    private void initView(View mainview) {
        etRechargeCount = mainview.findViewById(R.id.et_recharge_count);
        rlRechargeType = mainview.findViewById(R.id.rl_recharge_type);
        btConfimRecharge = mainview.findViewById(R.id.bt_confim_recharge);
        rechargeTypeImageView = mainview.findViewById(R.id.recharge_style_imageview);
        rechargeTypeTextView = mainview.findViewById(R.id.recharge_style_textview);
        btConfimRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etRechargeCount != null) {
                    // Checks run in order: empty text, parse, minimum, then multiple of 100. For
                    // example, "abc" or "99999999999" fails parsing, "-100" and "50" fail the
                    // minimum, "250" fails because 250 % 100 = 50, and "300" passes.
                    String moneyString = etRechargeCount.getText().toString();
                    if (TextUtils.isEmpty(moneyString)) {
                        Toast.makeText(getActivity(), "请输入您要充值的金额!", Toast.LENGTH_LONG).show();
                    } else {
                        int money;
                        try {
                            // Whole yuan only: a decimal such as "100.5" throws here and is
                            // reported as an invalid amount.
                            money = Integer.parseInt(moneyString);
                        } catch (NumberFormatException e) {
                            ToastUtils.showShortToast(getActivity(), "请输入正确的充值金额");
                            return;
                        }
                        if (money < 100) {
                            ToastUtils.showShortToast(getActivity(), "充值金额最小为100元");
                        } else if (money % 100 != 0) {
                            ToastUtils.showShortToast(getActivity(), "充值金额必须为100的倍数");
                        } else {
                            if (payType == 0) { // 支付宝支付
                                // The original text, not the parsed int, is sent, so "0300" passes
                                // validation as 300 but reaches the server with its leading zero.
                                getAlipayOrderInfo(moneyString);
                            } else { // 建行支付
                                // The bank option only shows a toast; no request is made for it.
                                ToastUtils.showLongToast(getActivity(), "建行支付");
                            }
                        }

                    }
                }
            }
        });

        // The row starts disabled, so taps do not open the method dialog until something enables
        // it.
        rlRechargeType.setEnabled(false);
        rlRechargeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog();
            }
        });
    }

    /**
     * 跳转到充值方式选取项目的Dialog
     */
    private void showItemDialog() {
        // Skipped when detached, since the dialog, inflater and resources all need the host
        // activity.
        if (getActivity() != null) {
            if (dialog == null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_type, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.style_dialog_title_center).setView(view);
                alipayTypeTextView = view.findViewById(R.id.alipay_check_textview);
                ccbPayTypeTextView = view.findViewById(R.id.ccb_bank_check_textview);
                alipayLayout = view.findViewById(R.id.alipay_layout);
                ccbPayLayout = view.findViewById(R.id.ccb_pay_layout);
                // The initial marks follow payType only when the dialog is first built. After
                // that, the two click handlers keep the marks and payType in step.
                if (payType == 0) {
                    alipayTypeTextView.setText(R.string.iconfontnew_radio_box_fill);
                    alipayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                    ccbPayTypeTextView.setText(R.string.iconfontnew_round_nomal);
                    ccbPayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                } else {
                    alipayTypeTextView.setText(R.string.iconfontnew_round_nomal);
                    alipayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                    ccbPayTypeTextView.setText(R.string.iconfontnew_radio_box_fill);
                    ccbPayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                }
                alipayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alipayTypeTextView.setText(R.string.iconfontnew_radio_box_fill);
                        alipayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                        ccbPayTypeTextView.setText(R.string.iconfontnew_round_nomal);
                        ccbPayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                        payType = 0;
                        // dialog is assigned below, before it can be shown, so it is non-null
                        // whenever this handler runs.
                        dialog.dismiss();
                        rechargeTypeImageView.setImageResource(R.mipmap.ic_alipay);
                        rechargeTypeTextView.setText("支付宝");
                    }
                });
                ccbPayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alipayTypeTextView.setText(R.string.iconfontnew_round_nomal);
                        alipayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                        ccbPayTypeTextView.setText(R.string.iconfontnew_radio_box_fill);
                        ccbPayTypeTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                        payType = 1;
                        dialog.dismiss();
                        rechargeTypeImageView.setImageResource(R.mipmap.ic_ccb_bank);
                        rechargeTypeTextView.setText("建设银行-跨行付");
                    }
                });

                dialog = builder.create();
            }
            dialog.show();
        }
    }

    private void selectPayInfo() {
        // Sends the stored "basic_st" token, or an empty string if none is saved; the reply
        // arrives in paymentInfoSuccess.
        if (getActivity() != null && paymentPresenter != null) {
            paymentPresenter.getPaymentInfo(getActivity(), PreferenceUtils.getPrefString(getActivity(), "basic_st", ""));
        }
    }

    /**
     * Among the IPaymentView callbacks here, only paymentInfoSuccess has a body; the rest, this
     * one included, ignore their results.
     */
    @Override
    public void getOrdersTotolCostSuccess(JsonElement jsonElement) {

    }

    @Override
    public void getOrdersTotolCostFailure(String msg) {

    }

    @Override
    public void paymentInfoSuccess(String jsonElement) {
        if (getActivity() != null) {
            PaymentInfo paymentInfo = null;
            try {
                // A JSON syntax error leaves paymentInfo null, so the saved balance stays
                // unchanged.
                paymentInfo = GsonUtils.GSON.fromJson(jsonElement, PaymentInfo.class);
            } catch (JsonSyntaxException jse) {
                // 解析失败时不更新余额
            }

            if (paymentInfo != null) {
                ArrayList<ItemPaymentInfo> infos = paymentInfo.infoList;
                if (infos != null && infos.size() > 0) {
                    double money = 0;
                    // Adds the balance of every account entry regardless of account_type; an empty
                    // or absent list stores nothing.
                    for (ItemPaymentInfo info : infos) {
                        money = money + info.money;
                    }
                    // Rounds to two decimals. For example, balances 12.5 and 3.456 sum to 15.956
                    // and are saved and shown as "15.96".
                    String str = String.valueOf(String.format("%.2f", money));
                    PreferenceUtils.setPrefString(getActivity(), "basic_user_money", str);
                    ToastUtils.showShortToast(getActivity(), str);
                }
            }
        }
    }

    @Override
    public void paymentInfoFailure(String msg) {

    }

    @Override
    public void payOrdersSuccess(String content) {

    }

    @Override
    public void payOrdersFailure(String msg) {

    }

    @Override
    public void payPostageSuccess(String msg) {

    }

    @Override
    public void payPostageFailure(String msg) {

    }

    @Override
    public void onLoginInvalid(String msg) {

    }

    /**
     * Gson target for the account info reply: the "account" array maps to infoList.
     */
    class PaymentInfo {
        @Expose
        @SerializedName("account")
        public ArrayList<ItemPaymentInfo> infoList;
    }

    /**
     * One account entry; only money is read here, summed in paymentInfoSuccess.
     */
    class ItemPaymentInfo {
        @SerializedName("account_balance")
        @Expose
        public double money;
        @SerializedName("account_type")
        @Expose
        public String paymentType;
    }

    @Override
    public void getGlobalAlipayInfoSuccess(String content) {

    }

    @Override
    public void getGlobalAlipayInfoFailure(String msg) {

    }

    @Override
    public void getOrderLimitInfoSuccess(String content) {

    }

    @Override
    public void getOrderLimitInfoFailure(String msg) {

    }

    @Override
    public void getSpecificCouponListSuccess(String content) {

    }

    @Override
    public void getSpecificCouponListFailure(String msg) {

    }

    @Override
    public void getUnUsedCouponListSuccess(String content) {

    }

    @Override
    public void getUnUsedCouponListFailure(String msg) {

    }

    /**
     * 获取支付宝充值的订单信息
     */
    private void getAlipayOrderInfo(String money) {
        if (getActivity() != null) {
            loadingProgress.show(false);
            // Falls back to a fixed token string when no "basic_st" is stored, so the request is
            // still sent.
            final String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            HashMap<String, String> params = new HashMap<>();
            params.put("money", money);
            // Each callback dismisses the loading dialog, so it does not stay on screen after the
            // request ends.
            AsyncHttpUtils.loadData(getActivity(), resultST, "https://api.shop.example/recharge/alipay", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    loadingProgress.dismiss();
                    // An invalid login goes to showLoginOther instead of being shown as a toast.
                    showLoginOther(message);
                }

                @Override
                public void failure(String message) {
                    ToastUtils.showShortToast(getActivity(), message);
                    loadingProgress.dismiss();
                }

                @Override
                public void success(String content) {
                    loadingProgress.dismiss();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getString throws JSONException when "orderInfo" is missing. The
                            // exception is only logged, so no payment starts.
                            final String orderInfo = jsonObject.getString("orderInfo");
                            recharge(orderInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 拉起支付宝支付功能
     */
    private void recharge(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands
        // its raw result string to mHandler.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The message carries the result back, so the toasts and view updates run on the
                // handler's thread rather than the pay thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the fragment is detached are dropped.
            if (getActivity() != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”表示支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                            etRechargeCount.setText("");
                            // Once the payment succeeds, this refreshes the stored balance through
                            // the presenter.
                            selectPayInfo();
                        } else {
                            // “8000”表示支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                            } else {
                                // 其他值视为支付失败
                                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog so it does not outlive the view while a request is still
        // pending.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    @Override
    protected void showLoginOther(String message) {
        super.showLoginOther(message);
    }
}
