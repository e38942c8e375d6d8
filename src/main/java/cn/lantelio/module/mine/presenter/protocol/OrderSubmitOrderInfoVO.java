/*
 * Describes one order within a submission. It holds the list of goods lines plus remark, delivery
 * address, express company, shopping ticket, goods id and return type strings. A list of these
 * forms orders_info in OrderSubmitVO, and each one holds OrderGoodsInfoVO entries, so the request
 * nests submission, then orders, then goods.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitOrderInfoVO implements Serializable {

    private static final long serialVersionUID = -3915072908007015820L;


    /**
     * Stays null until setGoods_info is called; nothing here creates the list.
     */
    private List<OrderGoodsInfoVO> goods_info;

    //备注
    private String remark;

    //收货地址
    private String deliver_address;

    //快递公司id
    private String express_companyid;

    //使用购物券id
    private String usedShoppingTicketId;

    //商城商品id
    private String integralGoodsId;

    //退货类型
    private String thnormaltype;

    public String getUsedShoppingTicketId() {
        return usedShoppingTicketId;
    }
    /**
     * The accessor pair is named getthnormaltype and setthnormaltype after the field, in lowercase
     * as it stands.
     */
    public String getthnormaltype() {
        return thnormaltype;
    }

    public void setthnormaltype(String thnormaltype) {
        this.thnormaltype = thnormaltype;
    }

    public void setUsedShoppingTicketId(String usedShoppingTicketId) {
        this.usedShoppingTicketId = usedShoppingTicketId;
    }

    /**
     * Written through this setter only. The class has no getter, so the value is read only through
     * field-level access such as serialization.
     */
    public void setIntegralGoodsId(String integralGoodsId) {
        this.integralGoodsId = integralGoodsId;
    }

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
