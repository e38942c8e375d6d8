/*
 * Holds one item's id, total, quantity and up to five attribute values, all kept as strings with
 * no parsing or validation.
 */
package cn.lantelio.utils.webjs;

public class JsWares {
    public String goods_id;                    //商品货号
    public String goods_amount;                //商品回购总额
    public String amount;                      //商购数量
    public String goods_pro_rel1;              //商购属性1
    public String goods_pro_rel2;              //商购属性2
    public String goods_pro_rel3;              //商购属性3
    public String goods_pro_rel4;              //商购属性4
    public String goods_pro_rel5;              //商购属性5
}
