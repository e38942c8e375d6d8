/*
 * Shows a payment screen for a batch of orders. It reads the order ids and count from the fragment
 * arguments, asks PaymentPresenter for the batch total, and asks for the account balances on every
 * resume. The presenter answers through the IPaymentView callbacks, which fill the shared fields
 * totalCost and money and update the labels; the pay button then compares those two fields. The
 * two account rows work as a pair of exclusive choices that restyle each other and set payType.
 * Callbacks check getActivity() first, so a response that arrives after the fragment is detached
 * does not touch the views.
 */
package cn.lantelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.module.webview.BasicWebActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.R;
import cn.lantelio.presenter.PaymentPresenter;
import cn.lantelio.presenter.view.IPaymentView;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentFragment extends BaseFragment implements IPaymentView {
    private PaymentPresenter mPresenter;
    private TextView orderNumTv;
    private TextView orderMoneyTv;
    private TextView zalnolixMoneyTv;
    private TextView stockMoneyTv;
    private LinearLayout zalnolixAccountLayout;
    private LinearLayout stockAccountLayout;
    private IconfontTextView zalnolixAccountTv;
    private IconfontTextView stockAccounTv;
    private TextView balanceTextView;
    private TextView rechargeTextview;
    private LinearLayout moneyLayout;
    private TextView payMoneyTv;
    private TextView stockPayMoney;
    private Button payBtn;
    private String ids;
    /**
     * Sum of all account balances from the latest paymentInfoSuccess call that had a non-empty
     * list; stays 0 until then.
     */
    float money = 0.00f;
    /**
     * Selected account code: the first account row sets "001" and the stock row sets "002"; the
     * starting value matches the first row.
     */
    private String payType = "001";
    /**
     * Batch total from getOrdersTotolCostSuccess. It is 0 until that arrives, so the balance check
     * in payOrders cannot trigger before both responses are in (0 < 0 is false).
     */
    private float totalCost;

    private LoadingProgress loadingProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        orderNumTv = (TextView) view.findViewById(R.id.order_number_textview);
        orderMoneyTv = (TextView) view.findViewById(R.id.money_textview);
        zalnolixAccountLayout = (LinearLayout) view.findViewById(R.id.zalnolix_account_layout);
        zalnolixMoneyTv = (TextView) view.findViewById(R.id.utouuaccount_money_textview);
        stockAccountLayout = (LinearLayout) view.findViewById(R.id.zalnolix_stockaccount_layout);
        stockMoneyTv = (TextView) view.findViewById(R.id.stockaccount_money_textview);
        zalnolixAccountTv = (IconfontTextView) view.findViewById(R.id.utouuaccount_textview);
        stockAccounTv = (IconfontTextView) view.findViewById(R.id.stockaccount_textview);
        balanceTextView = (TextView) view.findViewById(R.id.balance_money_textview);
        rechargeTextview = (TextView) view.findViewById(R.id.recharge_textview);
        stockPayMoney = (TextView) view.findViewById(R.id.stock_account_cost_text);
        moneyLayout = (LinearLayout) view.findViewById(R.id.temp_linearlayout3);
        payMoneyTv = (TextView) view.findViewById(R.id.pay_textview);
        payBtn = (Button) view.findViewById(R.id.payment_button);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrders();
            }
        });

        // Selecting the first account highlights its border and check icon, resets the stock row
        // to normal, and shows payMoneyTv instead of stockPayMoney. The stock row listener below
        // does the exact mirror, so the two rows always show opposite states.
        zalnolixAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockAccountLayout.setBackgroundResource(R.drawable.basic_border_payment);
                zalnolixAccountLayout.setBackgroundResource(R.drawable.basic_border_green_payment);
                zalnolixAccountTv.setTextColor(getResources().getColor(R.color.checkbox_pressed));
                zalnolixAccountTv.setText(R.string.iconfont_check_pressed);
                stockAccounTv.setTextColor(getResources().getColor(R.color.checkbox_normal));
                stockAccounTv.setText(R.string.iconfont_round_check_fill);
                payMoneyTv.setVisibility(View.VISIBLE);
                stockPayMoney.setVisibility(View.GONE);
                payType = "001";
            }
        });
        stockAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockAccountLayout.setBackgroundResource(R.drawable.basic_border_green_payment);
                zalnolixAccountLayout.setBackgroundResource(R.drawable.basic_border_payment);
                stockAccounTv.setTextColor(getResources().getColor(R.color.checkbox_pressed));
                stockAccounTv.setText(R.string.iconfont_check_pressed);
                zalnolixAccountTv.setTextColor(getResources().getColor(R.color.checkbox_normal));
                zalnolixAccountTv.setText(R.string.iconfont_round_check_fill);
                payMoneyTv.setVisibility(View.GONE);
                stockPayMoney.setVisibility(View.VISIBLE);
                payType = "002";
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after onCreateView has bound the views its callbacks
        // write to. getPaymentInfo in onResume checks for null before using it.
        mPresenter = new PaymentPresenter(this);
        loadingProgress = new LoadingProgress(getActivity());
        // Without arguments, ids stays null but is still passed to confirmOrdersMoney, and the
        // order count label keeps its layout text.
        if (getArguments() != null) {
            ids = getArguments().getString("ids");
            orderNumTv.setText("共有" + getArguments().getString("size") + "笔订单");
        }
        // The session value stored under "basic_st" defaults to an empty string when it is absent.
        mPresenter.confirmOrdersMoney(getActivity(), PreferenceUtils.getPrefString(getActivity(), "basic_st", ""), ids);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances are fetched again on every resume, so returning from the recharge page shows
        // the new amount.
        getPaymentInfo();
    }
    //获取账户余额信息
    private void getPaymentInfo() {
        if (mPresenter != null && getActivity() != null) {
            mPresenter.getPaymentInfo(getActivity(), PreferenceUtils.getPrefString(getActivity(), "basic_st", ""));
        }
    }

    //支付订单
    private void payOrders() {
        if (mPresenter != null && getActivity() != null) {
            //判断账户余额是否充足
            if (money < totalCost) {
                Toast.makeText(getActivity(), "您的余额不足，请充值后再付款!", Toast.LENGTH_LONG).show();
            }
        }
    }

    //确认请款货币 返回值
    @Override
    public void getOrdersTotolCostSuccess(JsonElement jsonElement) {
        if (getActivity() != null) {
            TotolCostResult model = null;
            try {
                // If parsing throws, model stays null, so the total label and the totalCost field
                // keep their previous values.
                model = GsonUtils.GSON.fromJson(jsonElement, TotolCostResult.class);
            } catch (JsonSyntaxException e) {
            }
            if (model != null) {
                // The float is concatenated as it is, so a total of 99.5 shows as "99.5元".
                orderMoneyTv.setText(model.totalCost + "元");
                totalCost = model.totalCost;
            }
        }
    }

    @Override
    public void getOrdersTotolCostFailure(String msg) {

    }

    @Override
    public void paymentInfoSuccess(String jsonElement) {
        if (getActivity() != null) {
            PaymentInfo paymentInfo = GsonUtils.GSON.fromJson(jsonElement, PaymentInfo.class);
            if (paymentInfo != null) {
                ArrayList<ItemPaymentInfo> infos = paymentInfo.infoList;
                // A null or empty account list leaves the pay button, the money row and the
                // previous balance untouched.
                if (infos != null && infos.size() > 0) {
                    payBtn.setVisibility(View.VISIBLE);
                    moneyLayout.setVisibility(View.VISIBLE);
                    // Reset before summing so that repeated resumes do not add up across calls;
                    // for example, balances of 10.5 and 4.5 give 15.0.
                    money = 0;
                    for (ItemPaymentInfo itemPayment : infos) {
                        money += itemPayment.money;
                    }
                    // Only the digits are coloured. The span covers the whole of
                    // String.valueOf(money) and is exclusive at both ends, so text appended after
                    // it stays in the normal colour.
                    SpannableString spanString = new SpannableString(String.valueOf(money));
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textcolor5));
                    spanString.setSpan(span,0,String.valueOf(money).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    balanceTextView.setText("");
                    balanceTextView.append("当前余额");
                    balanceTextView.append(spanString);
                    balanceTextView.append("元");
                    rechargeTextview.setText("充值");
                    // A new listener replaces the old one on every successful balance response.
                    rechargeTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                String token = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
                                if (TextUtils.isEmpty(token)) {  //访问未携带凭证时，跳转到登录界面
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {  //已携带凭证时，跳转到充值界面
                                    // The web activity receives a JSON "params" string holding the
                                    // page title, a post URL, a header flag and the list of page
                                    // widgets to show.
                                    ArrayList<String> widgetArrayList = new ArrayList<String>();
                                    Intent webIntent = new Intent(getActivity(), BasicWebActivity.class);
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("title", "充值");
                                    webIntent.putExtra("params", jsonObject.toString());
                                    webIntent.putExtra("postUrl", "https://pay.example/recharge");
                                    webIntent.putExtra("addheader", true);
                                    widgetArrayList.clear();
                                    widgetArrayList.add("navbar");
                                    widgetArrayList.add("statusbar");
                                    widgetArrayList.add("backbtn");
                                    widgetArrayList.add("title");
                                    webIntent.putStringArrayListExtra("widgets", widgetArrayList);
                                    startActivity(webIntent);
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void paymentInfoFailure(String msg) {

    }

    @Override
    public void payOrdersSuccess(String content) {
        // Dismissed before the getActivity() check, so the progress indicator closes even when the
        // fragment is already detached.
        loadingProgress.dismiss();
        if (getActivity() != null) {
            //请款界面刷新数据 (2: REFRUSHDATA of the older fragment.OrdersFragment)
            getActivity().setResult(2);
            Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
            // The result is set before finish, so a caller that started this activity for a result
            // receives code 2.
            getActivity().finish();
        }

    }

    @Override
    public void payOrdersFailure(String msg) {
        // The progress indicator is closed before the detachment check, as in payOrdersSuccess,
        // and the presenter's message is shown as it is.
        loadingProgress.dismiss();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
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

    class ItemPaymentInfo {
        @Expose
        @SerializedName("account_type")
        public String paymentType;
        @Expose
        @SerializedName("account_banlance")
        public float money;
    }

    /**
     * Root of the balance response: "account" holds the list that paymentInfoSuccess sums into
     * money.
     */
    class PaymentInfo {
        @Expose
        @SerializedName("account")
        public ArrayList<ItemPaymentInfo> infoList;
    }
    /**
     * Root of the cost response: "total_amount" becomes totalCost and the total label.
     */
    class TotolCostResult {
        @Expose
        @SerializedName("total_amount")
        public float totalCost;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loadingProgress is still null if the view is destroyed before onActivityCreated has run.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }
}
