/*
 * Serializable detail record for one item of goods, holding its property and stock lists plus
 * delivery, review and quota fields as public strings.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * a field changes it.
 */
public class GoodsDetailDTO implements Serializable {
    public List<GoodsPropertyDTO> propertyList;
    public List<GoodsReserveDTO> reserveList;
    public String createdDateStr;
    public String updatedDateStr;
    //是否全返货物
    public String isExemptExpress;
    public String isExemptExpressStr;
    //单次下单数量
    public String singleDeliver;
    public String deliverBeginDays;
    public String deliverEndDays;
    /**
     * 审核状态
     */
    public String checkFlagStr;
    /**
     * 线下商品送税率
     */
    public String linePostTaxRatio;

    public String quotaTimeUnit;
    public String quotaTimeValue;
}
