/*
 * A fragment that shows the user's account balances, fetched through BalancePresenter.
 * onActivityCreated shows the START status and makes the request. checkBalanceSuccess parses the
 * JSON, and initView then picks one of two layouts by is_full_member. A failed or unparseable
 * reply shows FAILURE, and tapping the error view retries the same request. Both recharge controls
 * call the FragmentBackInterface, which must be given through setFragmentBackInterface before
 * either is tapped.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.presenter.BalancePresenter;
import cn.lantelio.presenter.view.AccountBalanceView;
import cn.lantelio.presenter.view.FragmentBackInterface;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;

import java.util.List;

public class MyRemainAccountFragment extends BaseFragment implements AccountBalanceView{
    private TextView tvRemainAccount;
    private Button btRecharge;
    private RelativeLayout accountLayout;
    /**
     * Set only through setFragmentBackInterface; both recharge click handlers call it.
     */
    private FragmentBackInterface fragmentBackInterface;
    private BalancePresenter mPresenter;
    private LinearLayout vipAccountLayout;
    private TextView vipTotalBalanceTextView;
    private TextView vipWealthBalanceTextView;
    private TextView vipBalanceTextView;
    private TextView rechargeTextView;
    private LoadDataView loadDataView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.my_remain_account_layout, container, false);
        tvRemainAccount = (TextView) mainview.findViewById(R.id.tv_remain_money);
        btRecharge = (Button) mainview.findViewById(R.id.bt_confim_recharge);
        accountLayout = (RelativeLayout) mainview.findViewById(R.id.account_member_layout);
        vipAccountLayout = (LinearLayout) mainview.findViewById(R.id.account_vip_layout);
        vipTotalBalanceTextView = (TextView) mainview.findViewById(R.id.account_total_money_textview);
        vipBalanceTextView = (TextView) mainview.findViewById(R.id.account_type_balance_textview);
        vipWealthBalanceTextView = (TextView) mainview.findViewById(R.id.account_wealth_balance_textview);
        rechargeTextView = (TextView) mainview.findViewById(R.id.textview_confim_recharge);
        btRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentBackInterface.recharge();
            }
        });
        // The text link and the button lead to the same recharge callback.
        rechargeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentBackInterface.recharge();
            }
        });
        // LoadDataView is built around the inflated layout and returned as the root, so status
        // changes replace or reveal the balance views.
        loadDataView = new LoadDataView(getActivity(),mainview);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying shows START again and repeats the same balance request.
                loadDataView.changeStatusView(ViewStatus.START);
                getAccountBalance();
            }
        });
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadDataView.changeStatusView(ViewStatus.START);
        // This is the first request, sent after START is shown so the loading state covers the
        // wait.
        getAccountBalance();
    }

    private void getAccountBalance(){
        if(getActivity() != null){
            if (mPresenter == null){
                mPresenter = new BalancePresenter(this);
            }
            // Value of the "basic_st" preference, or an empty string when it is absent, passed
            // with the request.
            String resultSt = PreferenceUtils.getPrefString(getActivity(),
                    "basic_st", "");
            mPresenter.getAccountBalance(getActivity(),resultSt);
        }
    }

    public void setFragmentBackInterface(FragmentBackInterface fragmentBackInterface){
        this.fragmentBackInterface = fragmentBackInterface;
    }

    @Override
    public void checkBalanceSuccess(String content) {
        if (getActivity()!=null){
            // SUCCESS is set only after parsing, so unparseable content shows FAILURE instead of
            // the layout's default texts.
            AccountBalance accountBalance = null;
            try {
                // Malformed JSON is caught, accountBalance stays null and FAILURE is shown.
                accountBalance = GsonUtils.GSON.fromJson(content, AccountBalance.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (accountBalance!=null){
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                initView(accountBalance);
            } else {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }

    // Non-members see only the "002" balance; full members see all balances and their total
    private void initView(AccountBalance accountBalance){
        // An is_full_member value other than 0 or 1 leaves both layouts as they were.
        if (accountBalance.is_full_member == 0){
            accountLayout.setVisibility(View.VISIBLE);
            vipAccountLayout.setVisibility(View.GONE);
            List<AccountItem> accountItems = accountBalance.account;
            // If several items have type "002", the last one's balance is the one left shown.
            for (AccountItem accountItem : accountItems){
                if (accountItem.account_type.equals("002")){
                    tvRemainAccount.setText("￥" + PriceUtil.parsePrice(accountItem.account_balance));
                }
            }
        }else if (accountBalance.is_full_member == 1){
            List<AccountItem> accountItems = accountBalance.account;
            // Adds up every item's balance, including types other than "001" and "002". For
            // example, 10.5 and 20 give a total shown as "30.50".
            double money = 0;
            for (AccountItem accountItem : accountItems){
                money += accountItem.account_balance;
                if (accountItem.account_type.equals("001")){
                    vipWealthBalanceTextView.setText("￥" + PriceUtil.parsePrice(accountItem.account_balance));
                }else if (accountItem.account_type.equals("002")){
                    vipBalanceTextView.setText("￥" + PriceUtil.parsePrice(accountItem.account_balance));
                }
            }
            // "%.2f" rounds the total to two decimals in the default locale, and Html.fromHtml
            // renders any markup in the string resource.
            vipTotalBalanceTextView.setText(Html.fromHtml(getString(R.string.account_money_string, String.format("%.2f",money))));
            vipAccountLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkBalanceFailure(String msg) {
        if (getActivity()!=null){
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            // The failure message is also shown as a long toast.
            ToastUtils.showLongToast(getActivity(),msg);
        }
    }

    @Override
    public void loginInvalid(String msg) {
        loadDataView.changeStatusView(ViewStatus.FAILURE);
        showLoginOther(msg);
    }

    /**
     * Gson target for the balance reply; account holds one entry per account type.
     */
    class AccountBalance{
        public int is_full_member;
        public List<AccountItem> account;
    }

    class AccountItem{
        public String account_type;
        public double account_balance;
        public String account_type_name;
    }
}
