/*
 * Data holder that pairs one category header, the nested GoodsCategory, with its goods list; it
 * has no logic.
 */
package cn.lantelio.module.home.protocol;

import cn.lantelio.protocol.HomeItemGoodsProtocol;

import java.util.List;

/**
 * 频道页的热销分类及其商品.
 */
public class HomeCategoryProtocol {
    public GoodsCategory goodsCategory;
    public List<HomeItemGoodsProtocol> goodsData;

    public static class GoodsCategory {
        public String categoryName;
        public String smallIconImg;
    }
}
