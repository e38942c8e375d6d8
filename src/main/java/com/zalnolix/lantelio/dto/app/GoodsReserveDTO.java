/*
 * Serializable stock record for one property combination of a goods item: prices, property value
 * ids, spec text and stock counts, all as public strings.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;

public class GoodsReserveDTO implements Serializable {
    /**卖点备库ID*/
    public String id;
    /**卖点备库名称*/
    public String propOneName;

    /**产品UPV*/
    public String productNo;
    /**产品面值（市场价）*/
    public String marketPrice;
    /**结算价*/
    public String price;
    /**规格1组合值ID（多个 ,分割）*/
    public String goodsProRelIdStr;
    /**
     * These five separate id slots sit beside the comma-separated goodsProRelIdStr; nothing here
     * keeps the two forms in step.
     */
    public String goodsProRelId1;
    public String goodsProRelId2;
    public String goodsProRelId3;
    public String goodsProRelId4;
    public String goodsProRelId5;
    public String createdDateStr;
    public String updatedDateStr;
    /**商品编码*/
    public String goodsId;
    /**形状*/
    public String shapeCode;
    /**规格文本*/
    public String propallStr;
    public String putawayTypeStr;
    /**备货量*/
    public String amount;
    /**备货累计量（参加特价/特惠商品时，需要大于留货量，否则参加活动不成功）*/
    public String accumulativeAmount;
    /**留货量*/
    public String preSaleAmount;
    /**
     * Counts are strings, so comparing accumulativeAmount against preSaleAmount needs numeric
     * parsing first; compared as text, "9" sorts after "10".
     */
    public String totalPutAmount;
    /**到货未结清*/
    public String notArrivedAmount;
    public String createdDate;
    public String updatedDate;

}
