/*
 * Callbacks for loading messages. Success delivers an ArrayList of MessageItemProtocol entries and
 * failure delivers an error message.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.MessageItemProtocol;

import java.util.ArrayList;

/**
 * Description：获取消息view
 */
public interface IMessageView extends IView {
    public void getMessageListSuccess(ArrayList<MessageItemProtocol> datas);

    public void getMessageListFailure(String msg);
}
