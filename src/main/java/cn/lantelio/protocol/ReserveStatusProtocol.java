/*
 * Reservation check result for one goodsNo, with the deposit amount as a String.
 */
package cn.lantelio.protocol;

/**
 * 预约状态
 *
 */


public class ReserveStatusProtocol {
	public int status;// 0，该商品可以预约，1，该商品名额已满，2，该类商品，保证金不足，不能预约；

	/** 保证金 */
	public String amount;

	public String goodsNo;
}
