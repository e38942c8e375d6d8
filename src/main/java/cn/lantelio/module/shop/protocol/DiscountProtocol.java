/*
 * Pairs one discount header with the list of goods entries under it.
 */
package cn.lantelio.module.shop.protocol;

import java.util.List;

public class DiscountProtocol {
    public DiscountHeadProtocol discount;
    public List<DiscountItemProtocol> discountGoods;
}
