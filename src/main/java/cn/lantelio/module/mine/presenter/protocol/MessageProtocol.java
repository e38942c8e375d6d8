/*
 * Holds one page of messages. The paging values are strings, and total is an int.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.util.ArrayList;

public class MessageProtocol {
    public String pageNO;
    public String pageSize;
    //总记录
    public int total;
    public ArrayList<MessageItemProtocol> rows;
}
