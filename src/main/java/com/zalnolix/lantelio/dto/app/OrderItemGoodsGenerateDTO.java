/*
 * Serializable line of a generated order for one goods item: id, image, name, sale property, up to
 * five property value ids, and price, tax, discount, total and quantity figures. All fields are
 * strings behind getter and setter pairs that store and return values unchanged, null included, so
 * any parsing or summing happens outside this class.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;

public class OrderItemGoodsGenerateDTO  implements Serializable{

    private static final long serialVersionUID = -3915072908007015820L;

    private String goods_id;
    
    private String goods_img;
    
    private String goods_name;
    
    private String sale_property;
    
    /**
     * Five fixed slots for property value ids; a sixth value has no place here, and unused slots
     * stay null.
     */
    private String goods_pro_rel1;
    private String goods_pro_rel2;
    private String goods_pro_rel3;
    private String goods_pro_rel4;
    private String goods_pro_rel5;
    
    /**
     * 会员价
     */
    private String member_price;
        
    /**
     * 总关税
     */
    private String tax_amount;
    
    /**
     * 关税
     */
    private String customs_tax_amount;
    
    /**
     * 优惠金额
     */
    private String discount_amount;
    
    /**
     * 总金额（税金+关税+会员价+邮费（商家总价））
     */
    private String total_amount;
    
    /**
     * 商品数量
     */
    private String amount;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSale_property() {
        return sale_property;
    }

    public void setSale_property(String sale_property) {
        this.sale_property = sale_property;
    }

    public String getGoods_pro_rel1() {
        return goods_pro_rel1;
    }

    public void setGoods_pro_rel1(String goods_pro_rel1) {
        this.goods_pro_rel1 = goods_pro_rel1;
    }

    public String getGoods_pro_rel2() {
        return goods_pro_rel2;
    }

    public void setGoods_pro_rel2(String goods_pro_rel2) {
        this.goods_pro_rel2 = goods_pro_rel2;
    }

    public String getGoods_pro_rel3() {
        return goods_pro_rel3;
    }

    public void setGoods_pro_rel3(String goods_pro_rel3) {
        this.goods_pro_rel3 = goods_pro_rel3;
    }

    public String getGoods_pro_rel4() {
        return goods_pro_rel4;
    }

    public void setGoods_pro_rel4(String goods_pro_rel4) {
        this.goods_pro_rel4 = goods_pro_rel4;
    }

    public String getGoods_pro_rel5() {
        return goods_pro_rel5;
    }

    public void setGoods_pro_rel5(String goods_pro_rel5) {
        this.goods_pro_rel5 = goods_pro_rel5;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    /**
     * Tax and customs tax are two independent fields; neither is derived from the other here.
     */
    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getCustoms_tax_amount() {
        return customs_tax_amount;
    }

    public void setCustoms_tax_amount(String customs_tax_amount) {
        this.customs_tax_amount = customs_tax_amount;
    }

    /**
     * The discount is only stored; no field here is reduced by it.
     */
    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    /**
     * Returns whatever was set. Nothing here sums tax, customs, member price and postage, so the
     * total matches them only if the caller of the setter computed it that way. For example,
     * member price "100.00", tax "9.10", customs "0" and postage "10" would call for "119.10".
     */
    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * The quantity is text, for example "2", and must be parsed before any arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

   
}
