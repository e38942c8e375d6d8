/*
 * One return or exchange record mapped by field name, with no annotations. Dates arrive twice,
 * createdDate as a boxed Long and createdDateStr as text. Amounts are ints here, while
 * ChangeRefundGoodScheduleProtocol reads the same keys as doubles.
 */
package cn.lantelio.protocol;

import java.io.Serializable;
import java.util.List;

public class ReturnProtocol implements Serializable {

	public String userId;

	/**
	 * Boxed Long, so it is null when the key is absent.
	 */
	public Long createdDate;

	/** 退款原因 */
	public String reason;

	/** 1.退货状态(退款,换货) */
	public String typeStr;

	public String orderItemId;

    /** 退款上传图片 */
    public List<String> goodsImgSplit;

	/** 2.退货商品的总金额 --对应值 总金额传级 */
	public int tradeAmount;

	/** 订单编号 */
	public String orderNo;

	/** 5商品返回原因 */
	public String isReturnExpressStr;

	/** 退货商品名称 */
	public String goodsName;

	/** 6是否需要返回商品 */
	public boolean returnExpress;

	/**
	 * Boxed Long, so it is null when the key is absent.
	 */
	public Long updatedDate;

	/** 订单状态 */
	public String orderStatusStr;

	/** 7需要退还的款项 --对应值 退还款项传级 */
	public int refundAmount;

	/** 4.退货状态 类型(例如,已发起,已完成) */
	public String statusStr;

	/** 退货商品id */
	public String goodsSnapId;

	/** 退货商品图片 */
	public String itemGoodsImg;

	public String status;

	public String id;

	/** 订单id */
	public String orderId;

	public String createdDateStr;

	public String orderStatus;

	public String statusFlag;

	public String type;
}
