/*
 * Groups three lists for one channel page: banners, new goods and hot-sale categories, where each
 * category carries its own goods list.
 */
package cn.lantelio.module.home.protocol;

import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.protocol.HomeItemGoodsProtocol;

import java.util.List;

/**
 * 频道页数据 (与 HomeGoodsListProtocol 同一接口 index_v300).
 */
public class HomeGoodsChannleProtocol {
    public List<HomeBannerProtocol> bannerList;
    public List<HomeItemGoodsProtocol> newSalesGoods;
    public List<HomeCategoryProtocol> hotSaleGoods;
}
