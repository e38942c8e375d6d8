package cn.lantelio.greendao.entity;

import cn.lantelio.module.shop.protocol.WaresItemProtocol;

/**
 * A cart line kept locally, so the lines ticked before are ticked again when the cart is loaded
 * (WaresItemProtocol.equals compares its id with shop_id). Entity of table "SHOP_CART" (see ShopCartDao).
 */
public class ShopCart {

    private Long id;
    /** Id of the cart line (WaresItemProtocol.id). */
    private String shop_id;
    private String goods_id;
    private String goods_picture;
    private String goods_name;
    private int amount;
    private String deliver;
    private int global_status;
    private int index_in_group;

    public ShopCart(Long id, String shop_id, String goods_id, String goods_picture, String goods_name,
            int amount, String deliver, int global_status, int index_in_group) {
        this.id = id;
        this.shop_id = shop_id;
        this.goods_id = goods_id;
        this.goods_picture = goods_picture;
        this.goods_name = goods_name;
        this.amount = amount;
        this.deliver = deliver;
        this.global_status = global_status;
        this.index_in_group = index_in_group;
    }

    public ShopCart() {
    }

    /**
     * Takes the values of a cart line. global_status is 1 for a line whose global_status is "1"
     * (cross-border), else 0; index_in_group stays 0, as the line carries no index.
     */
    public ShopCart copy(WaresItemProtocol item) {
        this.shop_id = item.id;
        this.goods_id = item.goodsId;
        this.goods_picture = item.goodsPicture;
        this.goods_name = item.goodsName;
        this.amount = item.getBuyAmount();
        this.deliver = item.deliverId;
        this.global_status = "1".equals(item.goodsStatus) ? 1 : 0;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShop_id() {
        return this.shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return this.goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_picture() {
        return this.goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDeliver() {
        return this.deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public int getGlobal_status() {
        return this.global_status;
    }

    public void setGlobal_status(int global_status) {
        this.global_status = global_status;
    }

    public int getIndex_in_group() {
        return this.index_in_group;
    }

    public void setIndex_in_group(int index_in_group) {
        this.index_in_group = index_in_group;
    }

}
