/*
 * Feeds a ViewPager from two parallel caller-owned lists. The fragments give the pages and the
 * count, and tab entries at the same index give each page's title, so the title list must be at
 * least as long as the fragment list. Page teardown is left as a no-op, and fragments leave the
 * FragmentManager only when removeFragment is called.
 */
package cn.lantelio.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import cn.lantelio.module.home.protocol.HomeTabProtocol;

import java.util.ArrayList;

public class TabAdapter extends FragmentStatePagerAdapter {
    private FragmentManager manager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<HomeTabProtocol.HomeClassifyTab> tabTiltemList;

    public TabAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<HomeTabProtocol.HomeClassifyTab> tabTiltemList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabTiltemList = tabTiltemList;

        manager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("tag", "dasd");
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTiltemList.get(position).name.toString();
    }

    /**
     * The body is empty and does not call super, so the pager neither removes pages that scroll
     * away nor saves their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public void removeFragment(int currentPoistion) {
        try {
            if (fragmentList.size() != 0) {
                // Each non-null fragment gets its own transaction, committed right away. Any
                // exception stops the loop and is only printed.
                for (int i = 0; i < fragmentList.size(); i++) {
                    FragmentTransaction trans = manager.beginTransaction();
                    if (fragmentList.get(i) != null) {
                        trans.remove(fragmentList.get(i));
                        trans.commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
