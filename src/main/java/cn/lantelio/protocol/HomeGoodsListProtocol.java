/*
 * Home screen payload: four goods lists share HomeItemGoodsProtocol, two banner lists share
 * HomeBannerProtocol, and three icon lists use home module types. Each list stays null when its
 * key is missing.
 */
package cn.lantelio.protocol;

import cn.lantelio.module.home.protocol.HomeCategoryIconItemProtocol;
import cn.lantelio.module.home.protocol.HomeTopIconProtocol;

import java.util.List;

/**
 * 易保会员，首页数据
 *
 */

public class HomeGoodsListProtocol {
	public List<HomeItemGoodsProtocol> startList;
	public List<HomeItemGoodsProtocol> newList;
	public List<HomeItemGoodsProtocol> moreList;
	public List<HomeItemGoodsProtocol> recommendList;
	public List<HomeBannerProtocol> bannerList;
	public List<HomeBannerProtocol> middleBannerList;
	public List<HomeCategoryIconItemProtocol> bkjxList;
	public List<HomeCategoryIconItemProtocol> categoryIconList;
	public List<HomeTopIconProtocol> topIconList;
}
