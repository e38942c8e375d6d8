/*
 * Shows the user's account balance fetched through MyAccountPresenter, with the recharge button
 * hidden. initData wires the error view's retry and the back button, then starts the first
 * request. getAccountBalance shows the loading state, calls the presenter and maps each callback
 * to a LoadDataView state. On success, the balance of the account entry whose type is "002" is
 * shown with a ￥ prefix; an invalid login shows a prompt and closes the screen.
 */
package cn.lantelio.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.MyAccountPresenter;
import cn.lantelio.module.mine.presenter.protocol.MyAccountItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.MyAccountProtocol;
import cn.lantelio.module.mine.presenter.view.IMyAccountView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.List;

public class MyAccountActivity extends BaseActivity {
    @BindView(R.id.iv_recharge_account)
    ImageView ivRechargeAccount;
    @BindView(R.id.tv_remain_money)
    TextView tvRemainMoney;
    @BindView(R.id.rl_recharge_type)
    LinearLayout rlRechargeType;
    @BindView(R.id.bt_confim_recharge)
    Button btConfimRecharge;
    @BindView(R.id.account_member_layout)
    RelativeLayout accountMemberLayout;
    @BindView(R.id.activity_my_account)
    LinearLayout activityMyAccount;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    private MyAccountPresenter mPresenter;
    private LoadDataView mloadView;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return rlContainer;
    }

    @Override
    protected void initView() {
        btConfimRecharge.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // A retry after any failure repeats the whole balance request.
        mloadView.setErrorListner(v -> getAccountBalance());
        getAccountBalance();
        bkToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        // A null argument is ignored; initData and getAccountBalance both need mloadView to be
        // set.
        if (loadView != null) {
            this.mloadView = loadView;
        }
    }

    @Override
    protected void initPresenter() {
        this.mPresenter = new MyAccountPresenter();
    }

    private void getAccountBalance() {
        mloadView.changeStatusView(ViewStatus.START);
        // Creates the presenter when initPresenter has not set it, so this call always has one.
        if (mPresenter == null) {
            mPresenter = new MyAccountPresenter();
        }
        mPresenter.getAccountBalance(new IMyAccountView() {
            @Override
            public void onLoginInvalid(String message) {
                mloadView.changeStatusView(ViewStatus.SUCCESS);
                MyAccountActivity.this.showLoginOther(message);
                // Finishes straight after showing the prompt rather than waiting for the user to
                // answer it.
                MyAccountActivity.this.finish();
            }

            @Override
            public void onNetworkFailure(String message) {
                mloadView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(MyAccountActivity.this, message);
            }

            @Override
            public void getAccountSuccess(MyAccountProtocol result) {
                mloadView.changeStatusView(ViewStatus.SUCCESS);
                if (result != null) {
                    accountMemberLayout.setVisibility(View.VISIBLE);
                    List<MyAccountItemProtocol> accountItems = result.account;
                    // Scans every entry: when several have type "002" the last one's balance is
                    // shown, and when none has it the text keeps its layout value. Each entry's
                    // account_type must be non-null, because equals is called on it.
                    for (MyAccountItemProtocol accountItem : accountItems) {
                        if (accountItem.account_type.equals("002")) {
                            tvRemainMoney.setText("￥" + accountItem.account_balance);
                        }
                    }
                }
            }

            @Override
            public void getAccountFailure(String message) {
                mloadView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(MyAccountActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

}
