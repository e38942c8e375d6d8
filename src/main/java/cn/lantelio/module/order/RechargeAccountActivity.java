/*
 * Shows the account top-up screen: the activity sets up its toolbar and places a fresh
 * RechargeAccountFragment into the content area. The data, load-view and presenter hooks it must
 * supply are left empty.
 */
package cn.lantelio.module.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

public class RechargeAccountActivity extends BaseActivity {

    /**
     * This field is filled by RechargeAccountActivity_ViewBinding, which must have run before
     * initViews uses it.
     */
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    private Fragment rechargeFragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_recharge_account;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // The activity returns no load-data layout for its base class.
        return null;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    private void initViews() {
        // The toolbar's left button closes the activity, and the title is set to a fixed string.
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        tbBKToolbar.getTvTitle().setText("账户充值");

        rechargeFragment = new RechargeAccountFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call creates a new fragment and replaces whatever is in content_layout.
        // commitAllowingStateLoss lets the commit go through even after the state is saved, at the
        // risk of the change being lost if the state is restored.
        fragmentTransaction.replace(R.id.content_layout, rechargeFragment).commitAllowingStateLoss();
    }
}
