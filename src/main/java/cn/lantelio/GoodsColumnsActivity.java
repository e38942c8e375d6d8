/*
 * Hosts one GoodsColumnFragment per tab (all, hot, sales, new) in home_container and keeps one
 * price sort order shared by all tabs. Tab clicks go through onClick to changeCheck. changeCheck
 * highlights the tab and, on first use, creates the fragment with order, categoryType and a fixed
 * tag; on later visits it passes the current order to the existing fragment. switchFragment then
 * hides the old fragment and adds or shows the new one. The price header cycles the order and
 * pushes it to the visible fragment, and a tagged EventBus event closes the activity.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.fragment.GoodsColumnFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**@Description 分类下的商品列表及排序*/
public class GoodsColumnsActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout priceLayout;
    private LinearLayout allGoodsLayout,hotGoodsLayout,salesGoodsLayout,newGoodsLayout;
    private ImageView priceImageView;
    private GoodsColumnFragment allFragment,hotFragment,salesFragment,newFragment,currentFragment ;

    private FragmentTransaction fragmentTransaction;
    private TextView titleTextView,backTextView,searchTextView,allGoodsTv,hotGoodsTv,salesGoodsTv,newGoodsTv;
    private String categoryType;
    /**
     * Empty until the price header is first tapped, then always asc or desc.
     */
    private String order = "";

    /**
     * Contract for receiving a new sort order string.
     */
    public interface Controller{
        void setOrder(String order);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_column);
        // Registered here and unregistered in onDestroy, so the close subscriber is active only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    private void initViews(){
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        backTextView = (TextView) findViewById(R.id.top_left_textivew);
        searchTextView = (TextView) findViewById(R.id.top_right_textview);
        allGoodsTv = (TextView) findViewById(R.id.all_textview);
        hotGoodsTv = (TextView) findViewById(R.id.hot_textview);
        salesGoodsTv = (TextView) findViewById(R.id.sales_textview);
        newGoodsTv = (TextView) findViewById(R.id.new_goods_textview);
        priceLayout = (LinearLayout) findViewById(R.id.goods_price_layout);
        allGoodsLayout = (LinearLayout) findViewById(R.id.all_layout);
        hotGoodsLayout = (LinearLayout) findViewById(R.id.hot_layout);
        salesGoodsLayout = (LinearLayout) findViewById(R.id.sales_layout);
        newGoodsLayout = (LinearLayout) findViewById(R.id.new_goods_layout);
        priceImageView = (ImageView) findViewById(R.id.price_sort_img);
        // Title and category come from intent extras; categoryType is copied into the arguments of
        // each fragment.
        titleTextView.setText(getIntent().getStringExtra("title"));
        categoryType = getIntent().getStringExtra("categoryType");
        backTextView.setVisibility(View.VISIBLE);
        backTextView.setText(R.string.iconfont_back);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles from empty to asc, then alternates asc and desc; it never returns to
                // empty.
                if(order.equals("")){
                    order = "asc";
                    priceImageView.setImageResource(R.mipmap.ic_sort_asc);
                }else if(order.equals("desc")){
                    order = "asc";
                    priceImageView.setImageResource(R.mipmap.ic_sort_asc);
                }else if(order.equals("asc")){
                    order = "desc";
                    priceImageView.setImageResource(R.mipmap.ic_sort_desc);
                }
                // changeCheck(0) at the end of initViews has already set currentFragment, so it is
                // non-null here.
                currentFragment.setOrder(order);
            }
        });

        allGoodsLayout.setOnClickListener(this);
        hotGoodsLayout.setOnClickListener(this);
        salesGoodsLayout.setOnClickListener(this);
        newGoodsLayout.setOnClickListener(this);
        // Opens the first tab at startup, which creates and shows allFragment.
        changeCheck(0);
    }

    /**
     * -1 means no tab has been chosen yet.
     */
    private int checkItem = -1;

    private void changeCheck(int nCheck) {
        // Clicking the tab that is already selected does nothing.
        if (checkItem == -1 || checkItem != nCheck) {
            checkItem = nCheck;
            clearCheck();
            switch (nCheck) {
                case 0:
                    allGoodsTv.setTextColor(getResources().getColor(R.color.top_background));
                    // A new fragment gets the order in its arguments. An existing one gets
                    // setOrder instead, so a tab opened before a price change receives the newer
                    // order.
                    if (allFragment == null) {
                        allFragment = new GoodsColumnFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order", order);
                        bundle.putString("categoryType",categoryType);
                        // Each tab passes its own fixed tag string to its fragment.
                        bundle.putString("tag", "-1");
                        allFragment.setArguments(bundle);
                    }else{
                        allFragment.setOrder(order);
                    }
                    switchFragment(allFragment);
                    break;
                case 1:
                    hotGoodsTv.setTextColor(getResources().getColor(R.color.top_background));
                    if (hotFragment == null) {
                        hotFragment = new GoodsColumnFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order",order);
                        bundle.putString("categoryType",categoryType);
                        bundle.putString("tag", "2");
                        hotFragment.setArguments(bundle);
                    }else{
                        hotFragment.setOrder(order);
                    }
                    switchFragment(hotFragment);
                    break;
                case 2:
                    salesGoodsTv.setTextColor(getResources().getColor(R.color.top_background));
                    if (salesFragment == null) {
                        salesFragment = new GoodsColumnFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order",order);
                        bundle.putString("categoryType",categoryType);
                        bundle.putString("tag", "0");
                        salesFragment.setArguments(bundle);
                    }else{
                        salesFragment.setOrder(order);
                    }
                    switchFragment(salesFragment);
                    break;
                case 3:
                    newGoodsTv.setTextColor(getResources().getColor(R.color.top_background));
                    if (newFragment == null) {
                        newFragment = new GoodsColumnFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order",order);
                        bundle.putString("tag", "1");
                        bundle.putString("categoryType",categoryType);
                        newFragment.setArguments(bundle);
                    }else{
                        newFragment.setOrder(order);
                    }
                    switchFragment(newFragment);
                    break;
            }

        }
    }
    /**
     * Reuses a pending transaction if one exists. switchFragment clears the field after
     * committing, so each switch begins a fresh transaction.
     */
    private void initFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }
    public void switchFragment(GoodsColumnFragment fragment) {
        initFragmentTransaction();
        // Selecting the fragment already shown builds no transaction.
        if (currentFragment != fragment) {// 检测是否和上次是同一个fragment
            if (currentFragment == null) {
                // The first fragment is added with nothing to hide; commitAllowingStateLoss
                // commits even after state has been saved.
                fragmentTransaction.add(R.id.home_container, fragment).commitAllowingStateLoss();
                currentFragment = fragment;
                // A committed transaction cannot be reused, so the field is cleared for the next
                // switch.
                fragmentTransaction = null;
                return;
            }
            // Hiding rather than replacing keeps earlier fragments alive with their loaded
            // content. A fragment is added only on its first display.
            if (!fragment.isAdded()) {// 判断目标fragment是否已经添加
                fragmentTransaction.hide(currentFragment).add(R.id.home_container, fragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        currentFragment = fragment;
        fragmentTransaction = null;
    }
    /**
     * Resets all four tab labels to textcolor3 before changeCheck highlights one.
     */
    private void clearCheck() {
        allGoodsTv.setTextColor(getResources().getColor(R.color.textcolor3));
        hotGoodsTv.setTextColor(getResources().getColor(R.color.textcolor3));
        salesGoodsTv.setTextColor(getResources().getColor(R.color.textcolor3));
        newGoodsTv.setTextColor(getResources().getColor(R.color.textcolor3));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.new_goods_layout:
                changeCheck(3);
            break;
            case R.id.all_layout:
                changeCheck(0);
                break;
            case R.id.hot_layout:
                changeCheck(1);
                break;
            case R.id.sales_layout:
                changeCheck(2);
                break;
        }
    }

    /**
     * Runs on the main thread when an event with this tag is posted; the String payload is
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "cn.lantelio.close.GoodsColumnsActivity")
    private void close(String tag) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the activity while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
