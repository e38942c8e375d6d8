/*
 * Hosts a tabbed order list: one OrdersFragment per tab title, each built with a status code, is
 * paged by a ViewPager that the TabLayout is linked to. The optional "status" intent extra picks
 * which tab opens first. Pressing the toolbar back button returns RESULT_OK and closes the screen,
 * and an EventBus event tagged "cn.lantelio.main.check.tab.home" also closes it.
 */
package cn.lantelio.module.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.adapter.OrdersPagerAdapter;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AllOrdersActivity extends BaseActivity {


    @BindView(R.id.tab_layout_orders)
    TabLayout       ordersTabLayout;
    @BindView(R.id.orders_view_pager)
    ViewPager       ordersViewPager;
    @BindView(R.id.bk_toolbar)
    BKToolbar       bkToolbar;

    /**
     * initData loops once per title and the switch has no default, so a title added without a
     * matching case gets no fragment.
     */
    private final String[]      mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private       ArrayList<Fragment>   listFragment;


    @Override
    protected int layoutId() {
        return R.layout.activity_all_orders;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        bkToolbar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the starting activity before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //判断根据哪个状态显示列表
        listFragment = new ArrayList<>();
        // A missing intent or a missing extra both fall back to "", which selects the first tab;
        // the null check below keeps status.equals from throwing.
        String status = "";
        if (getIntent() != null) {
            status = getIntent().getStringExtra("status");
        }
        if (status == null) {
            status = "";
        }
        for (int i = 0; i < mTitles.length; i++) {
            switch (i) {
                case 0:
                    listFragment.add(new OrdersFragment(""));
                    break;
                case 1:
                    listFragment.add(new OrdersFragment("01"));
                    break;
                case 2:
                    listFragment.add(new OrdersFragment("02"));
                    break;
                case 3:
                    listFragment.add(new OrdersFragment("03"));
                    break;
                case 4:
                    listFragment.add(new OrdersFragment("401"));
                    break;
            }
        }
        //ViewPager页卡内容
        ordersViewPager.setAdapter(new OrdersPagerAdapter(getSupportFragmentManager(), listFragment));
        //绑定
        ordersTabLayout.setupWithViewPager(ordersViewPager);
        // Fixed mode gives the five tabs equal width with no scrolling.
        ordersTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Codes map to tabs as "" to 0, "01" to 1, "02" to 2, "03" to 3 and "04" to 4; any other
        // value leaves the pager on its default page.
        if (status.equals("")) {
            ordersViewPager.setCurrentItem(0);
        } else if (status.equals("01")) {
            ordersViewPager.setCurrentItem(1);
        } else if (status.equals("02")) {
            ordersViewPager.setCurrentItem(2);
        } else if (status.equals("03")) {
            ordersViewPager.setCurrentItem(3);
        } else if (status.equals("04")) {
            ordersViewPager.setCurrentItem(4);
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and ignores the id; the isFinishing check skips finishing an
     * activity that is already closing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        // 调用了捕获事件的方法 , isFinishing ：判断当前Activity是否已经被finish。
        if (!AllOrdersActivity.this.isFinishing()) {
            finish();
        }
    }
}
