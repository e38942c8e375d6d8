/*
 * Serializable pairing of a merchant marker with that merchant's list of goods entries, reached
 * through getter and setter pairs.
 */
package com.zalnolix.lantelio.dto.app;

import cn.lantelio.module.mine.presenter.protocol.OrderGoodsInfoVO;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;

    /**
     * 商家标记
     */
    private String deliver_id;

    /**
     * 商品信息列表
     */
    private List<OrderGoodsInfoVO> goods_info;

    public String getDeliver_id() {
        return deliver_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<OrderGoodsInfoVO> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<OrderGoodsInfoVO> goods_info) {
        this.goods_info = goods_info;
    }
    
    
}
