/*
 * Serializable bundle of everything about one item of goods: ordered images, core and detail
 * records, bound parameters, plus counts and flags, all in public fields with no logic.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;
import java.util.List;

/**
 * 商品所有相关信息
 */
public class GoodsAllInfoDTO implements Serializable {

    private static final long serialVersionUID = -4801271655527054036L;

    public List<GoodsImg> imgList;// 商品图片列表 有序

    public GoodsDTO goodsDTO;
    public GoodsDetailDTO goodsDetailDTO;

    public List<GoodsParamBindDTO> paramList;// 与商品绑定的参数列表
    public String buyedAmount;//购买的总数
    public String collectflag;// “Y”收藏过的商品 ;"N"没收藏过
    public String zcbl;
    public String zcsyl;
    public String logisticsData;//物流数据

    public String zcNumber;//众筹数量


    public String propRelCount;//商品属性相关的
    public int saleReserveAmount;
    public int preSaleReserveAmount;
    /**
     * Starts at 1, not the int default 0, if whoever fills this object leaves it unset.
     */
    public int discountFlag = 1;
    public int preSalebatchAmount;
    public int amount;
    public String deliverDateStr;
    public String putawayTypeStr;

}
