/*
 * One shipment group on the order confirmation page, with its wares in item_list.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfrimGoodsItemProtocol {

    /**
     * The key is spelled express_amont; the annotation string, not the field name, must match the
     * server.
     */
    @Expose
    @SerializedName("express_amont")
    public String expressAmount;

    @Expose
    @SerializedName("shopTotalPrice")
    public String shopTotalPrice;

    /**
     * deliver_code fills deliverId, global_status fills orderStatus and express_companyid fills
     * companyId; renaming these Java fields keeps the mapping.
     */
    @Expose
    @SerializedName("deliver_code")
    public String deliverId;

    @Expose
    @SerializedName("global_status")
    public String orderStatus;

    @Expose
    @SerializedName("money")
    public String money;

    @Expose
    @SerializedName("express_companyid")
    public String companyId;

    @Expose
    @SerializedName("item_list")
    public ArrayList<WaresItemProtocol> itemProtocols;

    @Expose
    @SerializedName("deliver")
    public String deliver;

    /**
     * The only numeric money field here; the other amounts arrive as Strings.
     */
    @Expose
    @SerializedName("shoppingGuideAmount")
    public double shoppingGuideAmount;

}
