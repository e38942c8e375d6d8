/*
 * One page of results: the item list, the total count and the page number.
 */
package cn.lantelio.common.protocol;

import java.util.List;

public class PageBasicProtocol<T> {

    public List<T> list;

    public int total;

    public int pageno;

}
