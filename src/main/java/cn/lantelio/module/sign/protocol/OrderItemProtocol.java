/*
 * Serializable line of a points-exchange order, with goods identity, image, name, quantity and
 * seller fields. Most values are strings, but member_price is a double, goods_amount an int and
 * isChildshowPrice a boolean, and labelled price rows are kept in a MemberPriceDetail list.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分换购，订单数据的内容结构protocol
 *
 */

public class OrderItemProtocol implements Serializable {

    public String goods_reserve_id;
    public String goods_id;
    public String goods_img;
    public String goods_name;
    // 用户款项
    public String userPrice;
    // 商品款项------商品单价
    public double member_price;
    public ArrayList<MemberPriceDetail> member_price_detail;
    // 数量
    public int goods_amount;
    public String goods_send_date;
    public String canReturnSaled;
    public String shopKeeper;
    public boolean isChildshowPrice;
    public String sale_property;

    public String storeId;

    /**
     * One labelled price row; index is an int, and being non-static, each row is tied to an
     * enclosing OrderItemProtocol.
     */
    public class MemberPriceDetail {
        public String lableName;
        public String lableVaule;
        public int index;
    }

}
