package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * Des：flashbuy goodsDetails
 */
public class BidProtocol implements Serializable {
    /**
     * Without a serialVersionUID, any field change alters this class's serialized identity.
     */
    public double price;//竞彩价
    public long count;//参与人数
    public double price_v2;//竞彩2期
}
