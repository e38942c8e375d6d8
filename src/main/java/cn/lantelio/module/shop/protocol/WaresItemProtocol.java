/*
 * One goods line in the cart: Gson fills the fields named by @SerializedName, and the rest holds
 * client-side state. Selection is tied to the owning group set through setGroup: selecting an item
 * recomputes whether the group is fully selected, and the group pushes its own choice down through
 * setSelectedFromGroup. Identity is the id string, used by hashCode and by equals, which also
 * accepts a ShopCart compared by its shop id.
 */
package cn.lantelio.module.shop.protocol;

import cn.lantelio.greendao.entity.ShopCart;
import cn.lantelio.utils.ObjectUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaresItemProtocol {
    @Expose
    public String id;
    public boolean isChildshowPrice;
    public boolean isChildChoose;
    @Expose
    @SerializedName("goods_price_lable")
    public String goods_price_lable;

    @Expose
    @SerializedName("goods_share_amount")
    public double goods_share_amount;
    @Expose
    @SerializedName("member_price_lable")
    public String member_price_lable;
    @Expose
    @SerializedName("member_share_amount")
    public double member_share_amount;
    @Expose
    @SerializedName("goods_share_amount_lable")
    public String goods_share_amount_lable;
    @Expose
    @SerializedName("tax_amount_lable")
    public String tax_amount_lable;
    @Expose
    @SerializedName("tax_amount")
    public double tax_Amount;

    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    @SerializedName("discount_amount")
    public String discountAmount;
    @Expose
    @SerializedName("customs_tax_amount")
    public String customsTaxAmount;
    @Expose
    @SerializedName("goods_id")
    public String goodsId;
    @Expose
    @SerializedName("goods_name")
    public String goodsName;
    @Expose
    @SerializedName("goods_img")
    public String goodsPicture;
    @Expose
    @SerializedName("goods_price")
    public double goods_price;
    @Expose
    @SerializedName("total_amount")
    public double totalAmount;

    @Expose
    @SerializedName("member_price")
    public double memberPrice;
    @Expose
    @SerializedName("goods_pro_rel1")
    public String goodsProRel1;
    @Expose
    @SerializedName("goods_pro_rel2")
    public String goodsProRel2;
    @Expose
    @SerializedName("goods_pro_rel3")
    public String goodsProRel3;
    @Expose
    @SerializedName("goods_pro_rel4")
    public String goodsProRel4;
    @Expose
    @SerializedName("goods_pro_rel5")
    public String goodsProRel5;
    @Expose
    @SerializedName("sale_property")
    public String saleProperty;
    @Expose
    @SerializedName("goods_reserve_id")
    public String goodsReserveId;
    @Expose
    @SerializedName("reserveFlag")
    public String reserveFlag;
    @Expose
    @SerializedName("reserveType")
    public String reserveType;
    @Expose
    @SerializedName("plan_deliver_date")
    public String plan_deliver_date;
    @Expose
    @SerializedName("sendDate")
    public String sendDate;// 预定商品用的
    @Expose
    @SerializedName("sendDateStr")
    public String sendDateStr;// 预定商品显示的发货日期
    @Expose
    @SerializedName("sendDate_param")
    public String sendDate_param;// 预定商品传的参数时间
    @Expose
    @SerializedName("storeId")
    public String storeId;
    @Expose
    @SerializedName("singleDeliver")
    public String singleDeliver;
    @Expose
    @SerializedName("thNormalType")
    public int thNormalType;
    @Expose
    @SerializedName("global_status")
    public String goodsStatus;
    @Expose
    @SerializedName("shopKeeper")
    public String shopKeeper;
    @Expose
    @SerializedName("userPrice")
    public String userPrice;
    @Expose
    @SerializedName("returnFlag")
    public String returnFlag;

    public String isOfficialMemeber;

    @SerializedName("order_item_id")
    public String orderitemid;
    public String deliverId;

    public String shoppingGuideAmount;
    public String signCustomsAmount;
    public double linePost_taxAmount;
    public String goodsAllPrice;//价格显示值
    public int getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(int buyAmount) {
        this.buyAmount = buyAmount;
    }

    private int buyAmount;//数量

    private String shopcart_flag;

    /**
     * 是否是可用的里面的商品
     */
    public boolean isAvailable() {
        // Only the exact string "true" counts; a null flag or any other text makes the item
        // unavailable, which keeps it out of the group's full-selection check unless canSelectAll
        // is set.
        return "true".equals(shopcart_flag);
    }

    @Override
    public int hashCode() {
        // Built from id alone, so it agrees with equals between two items; a null id hashes to 0.
        return null != id ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Stays false for null and for any type other than ShopCart or WaresItemProtocol.
        boolean isEqual = false;
        if (null != obj) {
            // A ShopCart matches when its shop id equals this item's id.
            if (obj instanceof ShopCart) {
                isEqual = id.equals(((ShopCart) obj).getShop_id());
            } else if (obj instanceof WaresItemProtocol) {
                isEqual = ObjectUtil.equals(id, ((WaresItemProtocol) obj).id);
            }
        }
        return isEqual;
    }

    /**
     * Stores the flag and then re-runs setSelected with the current selection, so the group's
     * state is recomputed under the new rule.
     */
    public void setCanSelectAll(boolean canSelectAll) {
        this.canSelectAll = canSelectAll;
        //重新计算所在分组的选中状态
        setSelected(isSelected);
    }

    /**
     * When true, unavailable items must also be selected before the group counts as fully
     * selected.
     */
    private boolean canSelectAll;//是否可以全选
    private boolean isSelected;//是否选中
    private ShopCartItemProtocol group;//item 所属的分组

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 子item设置是否被选中
     */
    public void setSelected(boolean isSelected) {
        // The loop applies this item's canSelectAll to every sibling. Example: siblings A
        // available and B unavailable, both unselected; selecting A with canSelectAll false skips
        // B and marks the group selected, while with canSelectAll true B blocks it and the group
        // stays unselected.
        this.isSelected = isSelected;

        // Without a group, or with an empty one, only this item's flag changes.
        if (null != group && !group.isEmpty()) {
            for (WaresItemProtocol item : group.itemProtocols) {
                //下面代表没有选满
                if (!item.isSelected() && (item.isAvailable() || canSelectAll)) {
                    // The first sibling that is unselected and counts ends the scan with the group
                    // cleared.
                    group.setSelectedFromChild(false);
                    return;
                }
            }
            //满足了上面的条件，才有的下面的全选
            group.setSelectedFromChild(true);
        }
    }

    /**
     * group设置子item是否被选中
     */
    void setSelectedFromGroup(boolean isSelected) {
        // Assigns without touching the group, so a group-wide change does not trigger a recount
        // for each item.
        this.isSelected = isSelected;
    }

    public ShopCartItemProtocol getGroup() {
        return group;
    }

    public void setGroup(ShopCartItemProtocol group) {
        this.group = group;
    }

    private boolean isFirst;//是否是第一个有效item

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    //是否全球购
    public boolean isGlobal() {
        return "1".equals(goodsStatus);
    }

}
