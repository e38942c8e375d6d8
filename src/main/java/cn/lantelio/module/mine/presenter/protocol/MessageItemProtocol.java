/*
 * Describes one message, with its title, content, linked id and status, the send time in raw and
 * formatted forms, and an int type.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class MessageItemProtocol {

    public String id;

    //消息标题
    public String msgTitle;

    //消息内容
    public String msgContent;

    //相关id
    public String relatedId;

    //相关状态
    public String relatedStatus;

    //消息发送时间(原数据)
    public String sendDate;

    //消息发送时间(标准日期)
    public String sendDateStr;

    //消息类型
    public int msgType;
}
