/*
 * Hosts the cart fragment and closes itself when the home-tab event is posted on the event bus.
 * initView registers with the bus and onDestroy unregisters, so the subscriber lives only as long
 * as the activity.
 */
package cn.lantelio.module.shop;

import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.view.LoadDataView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 购物车页 (从商品详情, 网页等打开): 装一个带返回键的 ShopCartFragment.
 * 购物车空时 "去逛逛" 切到首页标签, 本页随之关闭.
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Adds the fragment only when the container is still empty, so a recreated activity keeps
        // the restored fragment instead of stacking a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.flShopCartContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flShopCartContent, ShopCartFragment.newInstance(true))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The tag must match the poster's tag exactly. The handler runs on the main thread, and finish
     * is skipped if the activity is already finishing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    private void checkTabHome(Object event) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
