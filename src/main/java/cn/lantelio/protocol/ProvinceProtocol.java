/*
 * Top level of the region tree; subArea holds its CityProtocol entries.
 */
package cn.lantelio.protocol;

import java.util.List;

/**
 * 地址
 */
public class ProvinceProtocol {

	public String level;// 2
	public String code;// 320000
	public String name;// 江苏省
	public String pCode;// -1
	public String yhdName;
	public List<CityProtocol> subArea;
}
