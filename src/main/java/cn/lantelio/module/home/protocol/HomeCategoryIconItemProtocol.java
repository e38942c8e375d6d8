/*
 * Data holder with public fields and no logic; any field left unset, goodsList included, stays
 * null.
 */
package cn.lantelio.module.home.protocol;

import cn.lantelio.protocol.HomeItemGoodsProtocol;

import java.util.List;

/**
 * 首页分类图标及其下的商品.
 */
public class HomeCategoryIconItemProtocol {
    public String name;
    public String iconImg;
    public String code;
    public String type;
    public List<HomeItemGoodsProtocol> goodsList;
}
