/*
 * Serializable top-level submission: a merchant marker, the list of order blocks, a source code,
 * and the buyer's identity card name and number, all reached through getter and setter pairs.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;

    /**
     * 商家标记
     */
    private String deliver_id;
    
    /**
     * 订单信息列表
     */
    private List<OrderSubmitOrderInfoVO> orders_info;

    /**
     * 来源（3:6s之家首页列表接口 1:其他）
     */
    private int source_code;

    /**
     * 身份证名字
     */
    private String identitycardname;

    /**
     * 身份证号码
     */
    private String identitycardno;
    
    
    public String getDeliver_id() {
        return deliver_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    public List<OrderSubmitOrderInfoVO> getOrders_info() {
        return orders_info;
    }

    public void setOrders_info(List<OrderSubmitOrderInfoVO> orders_info) {
        this.orders_info = orders_info;
    }

    public String getIdentitycardname() {
        return identitycardname;
    }

    public void setIdentitycardname(String identitycardname) {
        this.identitycardname = identitycardname;
    }

    /**
     * Identity card values are stored and returned unchanged; no format check happens here.
     */
    public String getIdentitycardno() {
        return identitycardno;
    }

    public void setIdentitycardno(String identitycardno) {
        this.identitycardno = identitycardno;
    }

    /**
     * An int that reads 0 until setSource_code runs, and 0 is neither of the two values listed in
     * the field's comment.
     */
    public int getSource_code() {
        return source_code;
    }

    public void setSource_code(int source_code) {
        this.source_code = source_code;
    }
}
