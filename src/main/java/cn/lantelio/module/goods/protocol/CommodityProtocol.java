package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * Des：智能导购--获取公司开关
 */
public class CommodityProtocol implements Serializable {
    //"是否开启智能导购: 0 关闭，1 开启"
    public String st;
    //当st = 1的时候返回，默认是 0
    public String cmd;
    //商品ID (当st = 1的时候返回，默认是空)
    public String goodId;
    //领取优惠券手机号 (当st = 1的时候返回，默认是空)
    public String mobile;
}
