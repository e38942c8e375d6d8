/*
 * Top of an order submission request. It holds the delivery id, the identity card name and number,
 * an int source code and the list of per-order entries. Every object in the nested chain is
 * Serializable, so the whole request can be serialized.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;

    private String deliver_id;

    private String identitycardname;
    private String identitycardno;

    /**
     * Reads as 0 until setSource_code is called.
     */
    private int source_code;

    public String getDeliver_id() {
        return deliver_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    /**
     * Stays null until setOrders_info is called.
     */
    private List<OrderSubmitOrderInfoVO> orders_info;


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

    public String getIdentitycardno() {
        return identitycardno;
    }

    public void setIdentitycardno(String identitycardno) {
        this.identitycardno = identitycardno;
    }

    public int getSource_code() {
        return source_code;
    }

    public void setSource_code(int source_code) {
        this.source_code = source_code;
    }

}
