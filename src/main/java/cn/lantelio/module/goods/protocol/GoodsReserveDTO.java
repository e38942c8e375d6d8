package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * Des：商品属性关联
 */
public class GoodsReserveDTO implements Serializable {
    public String id;//商品主键id
    public String goodsId;//商品id
    public String accumulativeAmount;//累计采购销量 未处理
    /**
     * Up to five property relation IDs; goodsProRelIdStr carries them combined.
     */
    public String goodsProRelId1;//商品属性关联id1
    public String goodsProRelId2;//商品属性关联id2
    public String goodsProRelId3;//商品属性关联id3
    public String goodsProRelId4;//商品属性关联id4
    public String goodsProRelId5;//商品属性关联id5
    public String goodsProRelIdStr;//属性1，2，3等等
    public String marketPrice;     //市场参考价
    public String marketPriceStr;     //市场参考价
    /**
     * price is numeric while marketPrice is a String; each has a Str display twin.
     */
    public double price;    //平台采购价
    public String priceStr;    //平台采购价str
    public String productNo;     //产品编号
    public String amount;     //真实备货数量
    public String preSaleAmount;     //预售备货数量
    public String totalPutAmount;     //总投放库存
    public double goodsShareAmount;//商品金额
    public String goodsShareAmountStr;//商品金额str
    public double goodsTaxAmount;	//商品税费
    public String goodsTaxAmountStr;	//商品税费str
    public String createdDate;     //创建时间
    public String createdDateStr;
    public String updatedDate;     //修改时间
    public String updatedDateStr;     //修改时间
    public String shapeCode;     //形态代码
    public String notArrivedAmount;      //未取货数量，也是在途库存，预售库存

    public String putawayTypeStr;	//上架方式
    public String propallStr;//属性名称+属性名称
    public String propOneName;//第一个属性的名称
    public double shopGuideAmount;//导购价
    public int newthflag;//是否是新人标商品的对象
    /**
     * Prices split by user kind (vip or common) and by purchase route.
     */
    public double vipUserGoodsPrice;//vip品牌购买金额
    public double vipLinePostTaxAmount;//vip菜鸟代购金额
    public double commonUserGoodsPrice;//习惯品牌购买金额
    public double commonLinePostTaxAmount;//习惯菜鸟购买金额
}
