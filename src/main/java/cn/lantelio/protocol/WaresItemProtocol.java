/*
 * Gson data holder for one goods line. Exposed fields bind to the snake_case JSON keys named in
 * @SerializedName. @Expose only filters fields when Gson is built with
 * excludeFieldsWithoutExposeAnnotation, and the plain new Gson() instances in GsonUtils and
 * TempData ignore it.
 */
package cn.lantelio.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商品信息
 */
public class WaresItemProtocol {
    @Expose
    public String id;
    @Expose
    @SerializedName("goods_id")
    public String goodsId;
    @Expose
    @SerializedName("goods_name")
    public String goodsName;
    @Expose
    @SerializedName("goods_img")
    public String goodsPicture;
    /**
     * Parsed as a double while the other amounts stay strings, so a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("total_amount")
    public double totalAmount;
    public String goodsAllPrice;
    @Expose
    @SerializedName("tax_amount")
    public String taxAmount;
    @Expose
    @SerializedName("discount_amount")
    public String discountAmount;
    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    @SerializedName("goods_reserve_id")
    public String goodsReserveId;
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
    @SerializedName("global_status")
    public String goodsStatus;
    @Expose
    @SerializedName("reserveFlag")
    public String reserveFlag;
    @Expose
    @SerializedName("reserveType")
    public String reserveType;
    @Expose
    @SerializedName("member_price")
    public String memberPrice;
    @Expose
    @SerializedName("customs_tax_amount")
    public String customsTaxAmount;

    @Expose
    @SerializedName("sale_property")
    public String saleProperty;
    public boolean isChildChoose;
    public String isOfficialMemeber;
    public String shoppingGuideAmount;
    public String signCustomsAmount;
}
