/*
 * Shows delivery tracking for one order. It reads the "orderno" extra, shows it and requests the
 * order's packages from LogisticsPresenter under the key "order_no". On success it adds one tab
 * per package and puts a LogisticsFragment for the selected package into R.id.frame_layout. The
 * load-status view follows each outcome, and its retry action calls initData again.
 */
package cn.lantelio.module.mine;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.LogisticsPresenter;
import cn.lantelio.module.mine.presenter.protocol.LogisticsProtocol;
import cn.lantelio.module.mine.presenter.view.ILogisticsView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.HashMap;
import java.util.List;

public class LogisticsActivity extends BaseActivity {
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.logistics_number)
    TextView tvLogisticsNumber;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.layout_group)
    LinearLayout layoutGroup;


    /**
     * Read from the "orderno" extra; stays null if there is no intent, and is then sent as the
     * order_no value.
     */
    private String orderNo;
    private LoadDataView mLoadDataView;
    private LogisticsPresenter logisticsPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("orderno");
        }
        tvLogisticsNumber.setText(orderNo);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Pops the fragment back stack before finishing the activity.
        bkToolbar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogisticsActivity.this.getSupportFragmentManager().popBackStack();
                LogisticsActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs mLoadDataView, which getLoadView sets.
        mLoadDataView.changeStatusView(ViewStatus.START);
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        logisticsPresenter.getLogistics(map, new ILogisticsView() {
            @Override
            public void logisticsListSuccess(List<LogisticsProtocol> listLogistics) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                // Example: three packages produce tabs labelled 包裹1, 包裹2 and 包裹3, in list order,
                // so a tab's position matches its list index.
                for (int i = 0; i < listLogistics.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText("包裹" + (i + 1)));
                }
                // With exactly one package the tab bar is hidden and only that package's fragment
                // is shown.
                if (listLogistics.size() == 1) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // The first package is shown directly. The listener is added after the tabs, so
                // the selection of the first tab during addTab does not trigger a second replace.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new LogisticsFragment(listLogistics.get(0))).commit();
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Each selection builds a new fragment for the package at the tab's
                        // position and replaces the current one.
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new LogisticsFragment(listLogistics.get(tab.getPosition()))).commit();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            }

            @Override
            public void logisticsListFailure(String msg) {
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(LogisticsActivity.this, msg);
            }

            @Override
            public void onLoginInvalid(String message) {

            }

            @Override
            public void onNetworkFailure(String message) {
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(LogisticsActivity.this, message);
            }
        });
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return layoutGroup;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadDataView = mLoadView;
        // Retry runs the whole initData again, including the status change and the request.
        mLoadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initPresenter() {
        logisticsPresenter = new LogisticsPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that initPresenter created.
        logisticsPresenter.destroy();
    }
}
