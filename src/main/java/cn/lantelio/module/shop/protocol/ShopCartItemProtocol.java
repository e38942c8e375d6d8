/*
 * One cart group: a list of goods items plus a selection flag kept in step with them. Selecting
 * the group pushes the same flag into every item through setSelectedFromGroup, while an item that
 * changes recomputes the group through setSelectedFromChild; both of those setters only assign, so
 * neither side calls back into the other.
 */
package cn.lantelio.module.shop.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopCartItemProtocol {
    @Expose
    @SerializedName("item_list")
    public ArrayList<WaresItemProtocol> itemProtocols;
    @Expose
    public String deliverId;
    @Expose
    @SerializedName("global_status")
    public String goodsStatus;//1代表全球购 0代表普通商品
    @Expose
    public String deliver;

    public boolean isSelected;


    public boolean isEmpty() {
        return null == itemProtocols || itemProtocols.size() == 0;
    }

    /**
     * With a null or empty item list only the group's own flag is recorded.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (!isEmpty()) {
            for (WaresItemProtocol item : itemProtocols) {
                item.setSelectedFromGroup(isSelected);
            }
        }
    }

    public void setSelectedFromChild(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isGlobal() {
        return "1".equals(goodsStatus);
    }

    /**
     * Returns false for a null or empty list; otherwise stops at the first available item.
     */
    public boolean isAvailable() {
        if (!isEmpty()) {
            for (WaresItemProtocol item : itemProtocols) {
                if (item.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }
}
