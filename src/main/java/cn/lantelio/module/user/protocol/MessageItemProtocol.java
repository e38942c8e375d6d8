/*
 * Serializable data for one message entry: text fields, a send date held in two string fields, a
 * count, related-record fields and an integer type code.
 */
package cn.lantelio.module.user.protocol;

import java.io.Serializable;

public class MessageItemProtocol implements Serializable {

    public String id;
    public String msgTitle;
    public String msgContent;
    public String sendDate;
    public String sendDateStr;
    public int total;
    public String relatedStatus;
    public String relatedId;

    /**
     * 消息类型
     */
    public int msgType;

}
