/*
 * Product record read by field name, with amount and status as Strings, unlike the ints in
 * HomeItemGoodsProtocol.
 */
package cn.lantelio.protocol;

import java.io.Serializable;

public class RecoverGoodsProtocol implements Serializable {

    public String channelId;

    public String goodsId;

    public String amount;

    public String goodsName;

    public String status;

    public String iconImg;

    public double plantformPrice;

    public String goodsCoverImg;

    public String goodsNo;
}
