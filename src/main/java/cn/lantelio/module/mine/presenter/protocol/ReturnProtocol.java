/*
 * Serializable record of one return request, one entry of ReturnListProtocol. It carries order and
 * item references, status and type codes each with display text, and dates both as raw values and
 * as strings.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Description：退货协议类
 */
public class ReturnProtocol implements Serializable {

    public String id;
    public String orderId;
    public String goodsAmount;
    public String createdDateStr;
    /**
     * A boxed Long, so it stays null when the date is missing rather than defaulting to zero like
     * a primitive long.
     */
    public Long createdDate;
    public String goodsName;
    public String goodsSnapId;
    public String itemGoodsImg;
    public String orderItemId;
    public String orderNo;
    public String orderStatus;
    public String orderStatusStr;
    public String reason;
    public String status;
    public String statusFlag;//状态
    public String statusStr;
    public String type;
    public String typeStr;
    public String updatedDateStr;
    public Long updatedDate;
    public String userId;
    public String isReturnExpressStr;//关闭退货是否需要物流
    public List<String> goodsImgSplit;
    /**
     * A primitive boolean, so it reads false when the value is never set. It sits beside the
     * string field above as a separate value.
     */
    public boolean returnExpress;//退货是否需要物流
}
