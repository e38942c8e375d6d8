/*
 * Hosts the coupon screen: a two-page ViewPager of MyCouponFragment lists plus an exchange-code
 * box that is shown only on the first page. Tab label clicks and page swipes both update the type
 * field, the tab colours and the exchange box visibility. Submitting a six-character code goes
 * through MyCouponPresenter. On success the activity posts the current type on the
 * refresh-couponlist EventBus tag, and the fragments subscribe to that tag to reload. The activity
 * registers with EventBus in initView, unregisters in onDestroy, and finishes itself when the
 * home-tab event arrives.
 */
package cn.lantelio.module.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.module.mine.adapter.CouponPagerAdapter;
import cn.lantelio.module.mine.presenter.MyCouponPresenter;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;
import cn.lantelio.module.mine.presenter.view.IMyCouponView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的优惠劵
 */

public class MyCouponActivity extends BaseActivity {

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.tvUseable)
    TextView tvUseable;
    @BindView(R.id.tvUnusable)
    TextView tvUnusable;
    @BindView(R.id.vpCoupon)
    ViewPager vpCoupon;
    @BindView(R.id.et_exchange_code)
    EditText etExchangeCode;
    @BindView(R.id.bt_exchange)
    Button btExchange;
    @BindView(R.id.conversion)
    LinearLayout conversion;
    @BindView(R.id.base_layout)
    LinearLayout baseLayout;
    /**
     * "0" while the usable page is showing and "1" for the unusable page; it is sent as the
     * payload of the refresh event after an exchange.
     */
    private String type="0";
    private MyCouponPresenter couponPresenter;
    /**
     * Shown while an exchange request is pending. Every exchange callback except the two list
     * callbacks dismisses it.
     */
    private BKProgressDialog mBKProgressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override protected void initView() {
        // Needed so changeSelect receives the home-tab event; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        mBKProgressDialog = new BKProgressDialog(this);
    }

    @Override protected void initData() {
        // Builds exactly two fragments. Index i becomes the useType argument, so page position 0
        // or 1 matches the value the type field holds for that page.
        for (int i = 0; i < 2; i++) {
            MyCouponFragment myCouponFragment = new MyCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("useType", i);
            myCouponFragment.setArguments(bundle);
            fragmentList.add(myCouponFragment);
        }
        CouponPagerAdapter pagerAdapter =
                new CouponPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpCoupon.setAdapter(pagerAdapter);
        vpCoupon.setCurrentItem(0);
        addListener();
        type="0";
    }

    private void addListener() {
        tbBKToolbar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        vpCoupon.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tab colours, type and exchange box in step when the user swipes, mirroring
            // the tab-click branches in onClick.
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    tvUseable.setTextColor(getResources().getColor(R.color.coupon_title_selected));
                    tvUnusable.setTextColor(getResources().getColor(R.color.coupon_title_unselected));
                    type="0";
                    conversion.setVisibility(View.VISIBLE);
                } else {
                    tvUseable.setTextColor(getResources().getColor(R.color.coupon_title_unselected));
                    tvUnusable.setTextColor(getResources().getColor(R.color.coupon_title_selected));
                    type="1";
                    conversion.setVisibility(View.GONE);
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override protected void initPresenter() {
      couponPresenter = new MyCouponPresenter();
    }

    private ArrayList<MyCouponFragment> fragmentList = new ArrayList<>();

    /**
     * A tab click sets the page directly. If the page actually changes, ViewPager also fires
     * onPageSelected, which sets the same state a second time with identical values.
     */
    @OnClick({ R.id.tvUseable, R.id.tvUnusable ,R.id.bt_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvUseable:
                vpCoupon.setCurrentItem(0);
                type="0";
                conversion.setVisibility(View.VISIBLE);
                break;
            case R.id.tvUnusable:
                vpCoupon.setCurrentItem(1);
                type="1";
                conversion.setVisibility(View.GONE);
                break;
            case R.id.bt_exchange: //兑换优惠券
                // The trimmed text must be exactly 6 characters: " A1B2C3 " passes and starts a
                // request, while "A1B2C" only shows the toast.
                if (etExchangeCode.getText().toString().trim().length() == 6) {
                    mBKProgressDialog.setShowBackground(true);
                    mBKProgressDialog.show();
                    exchangeCode();
                } else {
                    ToastUtils.showShort(this, "请输入正确的6位兑换码");
                }
                break;
        }
    }

    //兑换优惠券
    private void exchangeCode() {
        HashMap<String, String> map = new HashMap<>();
        // Sends the same trimmed text that was length-checked above.
        map.put("code", etExchangeCode.getText().toString().trim());
        couponPresenter.getExchangeCoupon(map, new IMyCouponView() {
            @Override public void getCouponListSuccess(ArrayList<CouponItemProtocol> message,
                    String type) {

            }

            @Override public void getCouponListFailure(String message) {

            }

            // A reply can arrive with success false; that case is routed through
            // exchangeCouponFailure so the dialog, keyboard and toast are handled in one place
            // using content.msg.
            @Override public void exchangeCouponSuccess(BaseProtocol content) {
                mBKProgressDialog.dismiss();
                if (content.success) {
                    UIUtil.hideSoftInput(MyCouponActivity.this, etExchangeCode);
                    // type here is the activity's field, because only getCouponListSuccess has a
                    // parameter of that name. Each subscribed fragment reloads its own first page
                    // whatever the payload.
                    EventBus.getDefault().post(type, "cn.lantelio.refresh.couponlist");//发送通知刷新优惠劵列表
                    new BKStateDialog(MyCouponActivity.this, StateView.State.SUCCESS).setMessage("兑换成功").show();
                } else {
                    exchangeCouponFailure(content.msg);
                }
            }

            @Override public void exchangeCouponFailure(String msg) {
                mBKProgressDialog.dismiss();
                UIUtil.hideSoftInput(MyCouponActivity.this, etExchangeCode);
                ToastUtils.showShort(MyCouponActivity.this, msg);
            }

            // Unlike the other failures, the keyboard is left as it is and the handling goes to
            // showLoginOther.
            @Override public void onLoginInvalid(String message) {
                mBKProgressDialog.dismiss();
                showLoginOther(message);
            }

            @Override public void onNetworkFailure(String message) {
                mBKProgressDialog.dismiss();
                UIUtil.hideSoftInput(MyCouponActivity.this, etExchangeCode);
                ToastUtils.showShort(MyCouponActivity.this, message);
            }
        });
    }
    /**
     * Closes this screen when the home tab is selected elsewhere. The isFinishing check skips a
     * second finish if the activity is already closing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home") public void
    changeSelect(String id) {
        if(!isFinishing()){
            finish();
        }
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before EventBus unregistration; couponPresenter must be
        // non-null here, so initPresenter has to have run.
        couponPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }
}
