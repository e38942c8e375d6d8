/*
 * Hands a ViewPager the fragments of a page-supplied list; the page count is the list size and
 * each position is the list index.
 */
package cn.lantelio.module.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lantelio.module.mine.MyCouponFragment;

import java.util.ArrayList;

/**
 * 我的优惠券: 第 0 页可用, 第 1 页不可用 (标签由页面自己的两个 TextView 显示).
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<MyCouponFragment> mFragments;

    public CouponPagerAdapter(FragmentManager fm, ArrayList<MyCouponFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for this only when no fragment for the position is already
        // attached.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
