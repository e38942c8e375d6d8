/*
 * Feeds the goods category pager. getItem and getCount read the fragment list, and getPageTitle
 * reads the tab list at the same index. Both lists are stored as the references the caller passed
 * in, so items the caller adds or removes show up once notifyDataSetChanged is called.
 */
package cn.lantelio.module.classify.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.lantelio.module.classify.GoodsClassifyFragmnet;
import cn.lantelio.module.classify.protocol.ClassifyTabProtocol;

import java.util.ArrayList;

/**
 * 商品分类页顶部的分类标签: 第 i 页是 fragmentList[i], 标题是 tabList[i].name.
 * 两个列表由页面持有并修改, 改后调用 notifyDataSetChanged.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<GoodsClassifyFragmnet> fragmentList;

    private final ArrayList<ClassifyTabProtocol.ClassifyTab> tabList;

    public TabAdapter(FragmentManager fm, ArrayList<GoodsClassifyFragmnet> fragmentList, ArrayList<ClassifyTabProtocol.ClassifyTab> tabList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab list may be shorter than the fragment list; a page with no tab at its index gets
        // an empty title instead of an exception.
        return position < tabList.size() ? tabList.get(position).name : "";
    }

    /**
     * 与首页的 TabAdapter 一样: 划出范围的页不移除, 切回时保留原来的列表.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
