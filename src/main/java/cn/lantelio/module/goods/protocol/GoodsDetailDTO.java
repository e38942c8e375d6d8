/*
 * Serializable goods detail record holding display strings for dates and flags, a delivery window,
 * freight and tax settings, a purchase-limit period, and the property and stock lists.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailDTO implements Serializable {
    public String createdDateStr;
    public String checkFlagStr;
    public String updatedDateStr;
    public String singleDeliver;//拆单发货 1是，0否
    public String deliverBeginDays;//最早发货时间
    public String deliverEndDays;//最晚发货时间
    public String isExemptExpress;//是否包运费 1是，0否
    public String isExemptExpressStr;//是否包运费
    public String linePostTaxRatio;//线下邮寄税费比
    /**
     * This yes/no flag is an int, while the other flags in this class are strings.
     */
    public int isExemptZhs;//是否含增值税
    public String quotaTimeUnit;//限购时间单位
    public String quotaTimeValue;//限购时间值
    public List<GoodsPropertyDTO> propertyList;//商品属性
    public List<GoodsReserveDTO> reserveList;//商品库存
}
