/*
 * Serializable order block for submission: goods entries, a buyer remark, an address marker and a
 * logistics company id, each behind a getter and setter pair with no checks.
 */
package com.zalnolix.lantelio.dto.app;

import cn.lantelio.module.mine.presenter.protocol.OrderGoodsInfoVO;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitOrderInfoVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;
    /**
     * 商品信息列表
     */
    private List<OrderGoodsInfoVO> goods_info;
    
    /**
     * 买家留言
     */
    private String remark;
    
    /**
     * 地址信息（如 data.address_list内是列表 则传2，需要用户选择地址 则空）
     */
    private String deliver_address;
    
    /**
     * 物流公司id
     */
    private String express_companyid;

    /**
     * Returns the stored list, not a copy, so changes made through it alter this object.
     */
    public List<OrderGoodsInfoVO> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<OrderGoodsInfoVO> goods_info) {
        this.goods_info = goods_info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeliver_address() {
        return deliver_address;
    }

    /**
     * Stores any string as given; the rule in the field comment about passing 2 or leaving it
     * empty is not checked here.
     */
    public void setDeliver_address(String deliver_address) {
        this.deliver_address = deliver_address;
    }

    public String getExpress_companyid() {
        return express_companyid;
    }

    public void setExpress_companyid(String express_companyid) {
        this.express_companyid = express_companyid;
    }
    
    
    
    
}
