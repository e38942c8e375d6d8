/*
 * Generic paged list; Gson needs the full parameterized type to build each T.
 */
package cn.lantelio.protocol;

import java.util.List;

/**
 * 基础通信协议，反回的数据是list
 */
public class BasicProtocol<T> {
	public int pageno;
	public int total;
	public List<T> list;
}
