/*
 * Shows a single HomeSelectFragment inside the home_select_fl container, which initView installs
 * with a replace transaction. The activity stays registered with the default EventBus from
 * initView until onDestroy.
 */
package cn.lantelio.module.home.activity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.home.HomeSelectFragment;
import cn.lantelio.view.LoadDataView;

import org.simple.eventbus.EventBus;

/**
 * 精选页面二级嵌套子页面
 */

public class HomeSelsectActivity extends BaseActivity {
    private HomeSelectFragment home_selectfragment;
    private FrameLayout home_select_fl;
    @Override
    protected int layoutId() {
        return R.layout.activity_homeselect;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so bus events reach this activity only
        // between those two calls.
        EventBus.getDefault().register(this);
        home_selectfragment=new HomeSelectFragment();
        // replace removes any fragment already in the container before adding the new one, so the
        // container holds one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_select_fl,home_selectfragment).commit();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
