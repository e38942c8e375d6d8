/*
 * City level of the region tree: pCode holds the parent province code, and subArea holds the
 * towns.
 */
package cn.lantelio.protocol;

import java.util.List;

/**
 * 地址
 *
 */
public class CityProtocol {
	public String level;// 4
	public String code;// 3210
	public String name;// 徐州市
	public String pCode;// 320000
	public String yhdName;
	public List<TownProtocol> subArea;
}
