/*
 * Shows the screen that follows a successful recharge. It fetches the account balances through
 * BalancePresenter and displays the entry whose account_type is "002". Its load view is swapped
 * into the layout in getLoadView and then moves among the START, SUCCESS, FAILURE and NOTNETWORK
 * states as the presenter's callbacks arrive. The back key is blocked, so the screen is left only
 * through the order-list button or the re-login prompt, both of which finish the activity.
 */
package cn.lantelio.module.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.common.protocol.AccountItem;
import cn.lantelio.module.mine.AllOrdersActivity;
import cn.lantelio.module.order.presenter.BalancePresenter;
import cn.lantelio.module.order.presenter.view.AccountBalanceView;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.List;

/**
 * @ClassName RechargeSuccessActivity
 * @Description 充值成功
 * @Package cn.lantelio.module.order
 */
public class RechargeSuccessActivity extends BaseActivity implements AccountBalanceView {
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.tvRemainMoney)
    TextView tvRemainAccount;
    @BindView(R.id.btnToOrderList)
    Button toOrderBtn;

    private BalancePresenter mPresenter;
    /**
     * Set in initViewGroup; every balance callback switches its state.
     */
    LoadDataView mLoadView;

    @Override
    protected int layoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        tbBKToolbar.getTvTitle().setText("充值成功");
        toOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order list with a title extra and the status extra "01", then finishes
                // this screen so it cannot be returned to.
                Intent i = new Intent(RechargeSuccessActivity.this, AllOrdersActivity.class);
                i.putExtra("title", "待付款订单");
                i.putExtra("status", "01");
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(final LoadDataView mLoadView) {
        // The balance layout is replaced before any fetch result can arrive. A retry click on the
        // error state sets START again and fetches again.
        initViewGroup(R.id.account_member_layout, mLoadView);
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.changeStatusView(ViewStatus.START);
                getAccountBalance();
            }
        });
        mLoadView.changeStatusView(ViewStatus.START);
    }

    @Override
    protected void initPresenter() {
        getAccountBalance();
    }

    /**
     * Detaches the container found by layoutId from its parent and appends the load view as the
     * parent's last child; the container is removed, not hidden.
     */
    private void initViewGroup(int layoutId, LoadDataView mLoadView) {
        ViewGroup viewGroup = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        if (parent != null) {
            // 父控件 移除子控件
            parent.removeView(viewGroup);
        }
        // 设置属性
        this.mLoadView = mLoadView;
        parent.addView(this.mLoadView);
    }

    private void getAccountBalance() {
        // Created lazily so that retries reuse one presenter; onDestroy relies on initPresenter
        // having created it.
        if (mPresenter == null) {
            mPresenter = new BalancePresenter(this);
        }
        mPresenter.getAccountBalance();
    }

    @Override
    public void checkBalanceSuccess(AccountBalance success) {
        // The view is marked SUCCESS even when the balance is null. Every item of type "002"
        // overwrites the text, so the last matching item wins. The balance is formatted by
        // PriceUtil and prefixed with "￥".
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        if(success != null){
            List<AccountItem> items =success.account;
            for(AccountItem item:items){
                if(item.account_type.equals("002")){
                    tvRemainAccount.setText("￥"+ PriceUtil.parsePrice(item.account_balance));
                }
            }
        }
    }

    @Override
    public void checkBalanceFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showLong(RechargeSuccessActivity.this, msg);
    }

    @Override
    public void onNetworkFailure(String message) {
        ToastUtils.showShort(RechargeSuccessActivity.this, message);
        // A network failure shows its own NOTNETWORK state, separate from FAILURE, which is used
        // for server errors and invalid logins.
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    @Override
    public void onLoginInvalid(String message) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes only the back key's ACTION_DOWN; every other key event goes to the
            // superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
