/*
 * Serializable record of one item of goods' core data in public fields with no logic: identity,
 * channel, category, delivery, review, tax, price and quota values.
 */
package com.zalnolix.lantelio.dto.app;

public class GoodsDTO implements java.io.Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3803530040789142578L;
    /**商品id*/
    public String id;
    public String createdDate;
    public String createdDateStr;

    /**商品货号*/
    public String goodsNo;
    public String version;

    /**商品名称*/
    public String goodsName;
    public String status;
    public String remark;
    public String channelId;

    /**渠道类型名称*/
    public String channelName;

    /**渠道类型编码*/
    public String channelType;
    public String channelUrl;
    public String channelTypeStr;
    public String channelIsOpen;
    public String categoryId;
    public String categoryName;

    /**单次下单数量*/
    public String singleDeliver;

    public String deliverBeginDays;
    public String deliverEndDays;
    public String deliverAddress;
    public String deliverAddressName;

    public String defaultExpressCompanyId;

    public String warehouseId;//仓库ID

    public String settlementPrice;//结算价


    /**是否海外购*/
    public String isExemptExpress;
    public String isExemptExpressStr;

    /**审核状态*/
    public int checkFlag = -1;
    public String checkFlagStr;
    public String checkUserId;
    public String checkDate;
    public String videoUrl;

    /**线下商品送税率*/
    public String linePostTaxRatio;
    /**商品线下税率*/
    public double linePostTaxRatioAmount;//真实数额
    /**
     * Prices and tax amounts are doubles, while the ratios, quota values and settlement price are
     * strings, so any arithmetic mixing them needs parsing first. Doubles also carry binary
     * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double taxAmount;//单个商品所要交的税额

    /**商品正常的价格*/
    public double goodsMarketPrice;

    /**渠道的真实结算价*/
    public double goodsRealPrice;

    /**商品当前的售价*/
    public double goodsPlatformPrice;

    /**特权本身的额度值*/
    public String privilegeAmount;

    /**配额时间单位  数字配额时间值*/
    public String quotaTimeUnit;
    public String quotaTimeValue;

    /**平台配额比率*/
    public String quotaRatio;

    public String shoppingGuideRatio;

    //海淘商品特有

    /**海淘税率*/
    public String taxRatio;

}
