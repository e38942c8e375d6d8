/*
 * One page of goods together with its page number and the total page count.
 */
package cn.lantelio.module.home.protocol;

import java.util.List;

/**
 * 首页推荐列表的一页.
 */
public class RecommendListProtocol {
    public int currentPage;
    public int totalPage;
    public List<RecommendGoodsProtocol> list;
}
