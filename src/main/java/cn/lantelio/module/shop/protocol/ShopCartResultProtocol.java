/*
 * Top-level cart response: the JSON "list" array of groups, read by Gson, along with the discount
 * header, the discount goods and the counter and flag that come with the cart.
 */
package cn.lantelio.module.shop.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopCartResultProtocol {
    @Expose
    @SerializedName("list")
    public ArrayList<ShopCartItemProtocol> itemProtocols;

    public int shopCatdiscountGoodsLen;
    public boolean showDiscount;
    public DiscountHeadProtocol discount;
    public List<DiscountItemProtocol> discountGoods;
}
