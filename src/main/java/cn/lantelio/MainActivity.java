/*
 * Hosts four bottom tabs and keeps the cart badge in step with login and cart events. A checked
 * change on the RadioGroup drives showTab, which reuses fragments by the tag "tab"+index so
 * instances restored by the FragmentManager are not added twice, then hides every other tab.
 * EventBus subscriptions registered in initView handle tab switches and cart refreshes. The
 * presenter reports counts back through onCartAmount, which stores the value and rebroadcasts it.
 * Registration and the presenter are released in onDestroy.
 */
package cn.lantelio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.classify.ClassifyFragment;
import cn.lantelio.module.home.HomeFragment;
import cn.lantelio.module.main.presenter.MainPresenter;
import cn.lantelio.module.main.presenter.view.IMainView;
import cn.lantelio.module.mine.MyFragment;
import cn.lantelio.module.shop.ShopCartFragment;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;

/**
 * 主页: 底部四个标签 首页, 分类, 购物车, 我的. 再按一次返回键退出程序.
 */
public class MainActivity extends BaseActivity implements IMainView {

    /**
     * Index matches tab order: 0 home, 1 classify, 2 cart, 3 mine. Entries are filled lazily by
     * showTab.
     */
    private final Fragment[] mFragments = new Fragment[4];

    private RadioGroup mRgMainTab;

    private RadioButton mRbMainShopCart;

    private MainPresenter mMainPresenter;

    /**
     * Fragment now shown; showTab returns early when asked for it again.
     */
    private Fragment mCurrent;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always warns.
     */
    private long lastTime;

    @Override
    protected int layoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // With no wrapped content, BaseActivity passes getLoadView a detached LoadDataView, which
        // this page ignores.
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        mMainPresenter = new MainPresenter(this);
    }

    @Override
    protected void initView() {
        // Needed for the @Subscriber methods below; undone in onDestroy.
        EventBus.getDefault().register(this);
        mRgMainTab = (RadioGroup) findViewById(R.id.rgMainTab);
        mRbMainShopCart = (RadioButton) findViewById(R.id.rbMainShopCart);
        // Programmatic check() calls fire this listener too when the selection changes, so every
        // tab switch goes through showTab.
        mRgMainTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbMainHome) {
                showTab(0);
            } else if (checkedId == R.id.rbMainClassify) {
                showTab(1);
            } else if (checkedId == R.id.rbMainShopCart) {
                showTab(2);
            } else if (checkedId == R.id.rbMainMine) {
                showTab(3);
            }
        });
    }

    @Override
    protected void initData() {
        // Checking home fires the listener and so shows tab 0 on first launch.
        mRgMainTab.check(R.id.rbMainHome);
        // The count is fetched only when logged in; otherwise the button keeps its layout text.
        if (app().isLogin()) {
            mMainPresenter.cartAmount();
        }
    }

    /**
     * 从支付页 "返回主页" (PayOrderPayOrder) 等再次打开时回到首页.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest launch intent.
        setIntent(intent);
        if (intent.hasExtra("PayOrderPayOrder")) {
            // If home is already checked, the listener does not fire and the current tab stays
            // shown.
            mRgMainTab.check(R.id.rbMainHome);
        }
    }

    private void showTab(int index) {
        // After a process restore the array is empty while the manager still holds the tagged
        // fragments, so looking them up first avoids adding duplicates.
        if (mFragments[index] == null) {
            mFragments[index] = getSupportFragmentManager().findFragmentByTag("tab" + index);
        }
        if (mFragments[index] == null) {
            // A new instance is made only when no restored one exists; the cart tab is created
            // with false.
            mFragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new ClassifyFragment()
                    : index == 2 ? ShopCartFragment.newInstance(false) : new MyFragment();
        }
        Fragment fragment = mFragments[index];
        if (fragment == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        // Also hides tagged tabs other than mCurrent, which covers restored fragments that
        // mCurrent never pointed to.
        for (int i = 0; i < mFragments.length; i++) {
            Fragment other = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (other != null && other != fragment) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The lookups above depend on this tag.
            transaction.add(R.id.flMainContent, fragment, "tab" + index);
        }
        // Allowing state loss lets a switch triggered by an event after onSaveInstanceState go
        // ahead instead of throwing.
        transaction.commitAllowingStateLoss();
        mCurrent = fragment;
    }

    /**
     * 购物车 "去逛逛" 等: 切到首页.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    private void checkTabHome(Object event) {
        mRgMainTab.check(R.id.rbMainHome);
    }

    /**
     * 登录等 (cn.lantelio.change.userinfo): 取这个用户的购物车数量.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.change.userinfo")
    private void userChanged(Object event) {
        refreshCartAmount(event);
    }

    /**
     * 购物车有变化: 重新取购物车数量.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.shopcart.count")
    private void refreshCartAmount(Object event) {
        // When logged out, the badge is reset to zero locally without a request.
        if (app().isLogin()) {
            mMainPresenter.cartAmount();
        } else {
            onCartAmount(0);
        }
    }

    @Override
    public void onCartAmount(int amount) {
        // 商品详情等页面的购物车角标读 BKConstant.amount, 收到 shopcart.goodDetail 时刷新
        BKConstant.amount = amount;
        // The field is set before posting, so subscribers read the new count.
        EventBus.getDefault().post("", BKConstant.EventBus.GOOD_SHOP_CART);
        // For example, amount 3 gives "购物车(3)"; zero or a negative value shows the plain label.
        mRbMainShopCart.setText(amount > 0 ? "购物车(" + amount + ")" : "购物车");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. Presses at t and t+1500 finish the page; at t and
            // t+2500 the second press only warns again.
            if (System.currentTimeMillis() - lastTime > 2000) {
                ToastUtils.showShort(this, "再按一次退出程序.");
                lastTime = System.currentTimeMillis();
            } else {
                // Both flags are written as false before finishing, so the next launch reads them
                // that way.
                SPUtils.put(this, "basic_first_load", false);
                SPUtils.put(this, "basic_show_sign_in", false);
                finish();
            }
            // Back is consumed in both branches, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMainPresenter.destroy();
    }
}
