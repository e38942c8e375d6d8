/*
 * A plain code and name pair, filled by field name.
 */
package cn.lantelio.protocol;

/**
 * 地址
 */
public class CityItemProtocol {

	public String code;
	public String name;
	
}
