/*
 * Serializable summary of one merchant's share of a generated order. It holds the merchant number
 * and code, the merchant total, postage, a global flag, a logistics company id and the goods lines
 * in item_list. Every value sits behind a getter and setter pair with no checks. Amounts are
 * strings, so nothing here adds them up or rounds them.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;
import java.util.List;

public class OrderItemGenerateDTO implements Serializable {

    /**
     * Java checks this UID per class, so its value only guards this class's own serialized form.
     */
    private static final long serialVersionUID = -3915072908007015820L;

    /**
     * 商家编号
     */
    private String deliver;
    
    /**
     * 商家总金额
     */
    private String money;
    
    /**
     * 邮费
     */
    private String express_amont;
    
    /**
     * 全国海淘标识(Y:是商家标记)
     */
    private String global_status;
    
    /**
     * 商品信息
     */
    private List<OrderItemGoodsGenerateDTO> item_list;

    
    private String deliver_code;
    /**
     * 物流公司Id
     */
    private  String express_companyid;
    
    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getExpress_amont() {
        return express_amont;
    }

    public void setExpress_amont(String express_amont) {
        this.express_amont = express_amont;
    }

    /**
     * Returns the stored list, not a copy. The setter likewise keeps the caller's list, so later
     * edits made by either side show here.
     */
    public List<OrderItemGoodsGenerateDTO> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<OrderItemGoodsGenerateDTO> item_list) {
        this.item_list = item_list;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExpress_companyid() {
        return express_companyid;
    }

    public void setExpress_companyid(String express_companyid) {
        this.express_companyid = express_companyid;
    }

    public String getGlobal_status() {
        return global_status;
    }

    public void setGlobal_status(String global_status) {
        this.global_status = global_status;
    }

    public String getDeliver_code() {
        return deliver_code;
    }

    public void setDeliver_code(String deliver_code) {
        this.deliver_code = deliver_code;
    }
    
    
    
}
