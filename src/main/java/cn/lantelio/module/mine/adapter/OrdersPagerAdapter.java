/*
 * Supplies the order-list ViewPager with fragments built by the caller, one page per list entry,
 * and titles each page from the fixed five-label table by the same index. The page count follows
 * the fragment list, not the label table.
 */
package cn.lantelio.module.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的订单的五个标签页: 全部, 待付款, 待发货, 待收货, 待评价. 第 i 页是 fragments 的第 i 个.
 */
public class OrdersPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};

    private final ArrayList<Fragment> mFragments;

    public OrdersPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the fixed labels get an empty title instead of an index error. For
        // example, a sixth fragment at position 5 shows no tab text.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
