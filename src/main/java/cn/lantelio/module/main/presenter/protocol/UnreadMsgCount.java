/*
 * A plain holder with one public long field and no behavior.
 */
package cn.lantelio.module.main.presenter.protocol;

/**
 * 未读消息数.
 */
public class UnreadMsgCount {
    public long unreadCount;
}
