package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;

/**
 * 商品、图片关系表
 */
public class GoodsImg implements Serializable{

    private static final long serialVersionUID = 1L;
    public String id;
    public String createdDate;
    public String createdDateStr;
    public String goodsId;//商品ID<- oe_goods.ID
    public String goodsProRelId;//商品属性ID
    /**图片地址*/
    public String imageUrl;
    public String updatedDate;
    public String updatedDateStr;
    public int imageType;// 图片类型 1顶部图片 2文字详情 3 图片
    /**
     * Sequence number. Like imageType, it reads 0 when unset.
     */
    public int orderNo;// 序号
}
