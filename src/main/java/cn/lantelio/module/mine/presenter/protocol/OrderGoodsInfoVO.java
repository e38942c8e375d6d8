/*
 * Describes one goods line in an order submission, with the goods and reserve ids, amount, send
 * date, store fields and paid price. It is built through setters and nested inside
 * OrderSubmitOrderInfoVO, which in turn sits inside OrderSubmitVO. All values are strings.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;

public class OrderGoodsInfoVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;
    private String goods_id;

    private String goods_reserve_id;

    private String amount;

    //商品预售发送日期
    private String sendDate;

    //gearSell判断的参数
    private String shopKeeper;

    //gearSell判断的参数----门店id
    private String storeId;


    //支付金额
    private String userPrice;

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendDate() {
        return sendDate;
    }

    /**
     * Getter for userPrice, named as it stands. It pairs with setUserPrice, so callers must use
     * this exact spelling.
     */
    public String gettUserPrice() {
        return userPrice;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * storeId and shopKeeper are both inputs to gearSell, as the field comments note. They have
     * matching getters and setters.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getShopKeeper() {
        return shopKeeper;
    }

    public void setShopKeeper(String shopKeeper) {
        this.shopKeeper = shopKeeper;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoods_reserve_id() {
        return goods_reserve_id;
    }

    public void setGoods_reserve_id(String goods_reserve_id) {
        this.goods_reserve_id = goods_reserve_id;
    }

    public void setUserPrice(String userPrice) {
        this.userPrice = userPrice;
    }
}
