/*
 * Pages the fragments and titles supplied by the caller, both by the same index. The page count
 * comes from the fragment list only, so titles needs at least as many entries or getPageTitle
 * throws IndexOutOfBoundsException.
 */
package cn.lantelio.module.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 话费 / 流量 两页, 标题与页一一对应.
 */
public class PhoneRechargeAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    private final List<String> mTitles;

    public PhoneRechargeAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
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
        return mTitles.get(position);
    }
}
