package cn.lantelio.protocol;

/**
 * Each count stays 0 when its key is missing.
 */
public class OrderStatusResultProtocol {
	// 待支付
	public int wait_pay;

	// 待收货
	public int wait_receive;

	// 已支付
	public int paid;
}
