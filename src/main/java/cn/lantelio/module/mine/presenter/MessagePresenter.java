/*
 * Fetches the user's system messages and, on success, marks them as read on the client. The
 * request is built from header(params) and params, runs on the IO scheduler and is observed on the
 * main thread. The success hook passes the rows to the view, clears the shared
 * BKConstant.unreadCount and posts 0 on the EventBus tag "cn.lantelio.message.UnreadMsgCount".
 * MyPresenter.getUMessagenCount writes the same field and posts on the same tag, so whichever
 * response arrives last decides the badge state.
 */
package cn.lantelio.module.mine.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.MessageItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.MessageProtocol;
import cn.lantelio.module.mine.presenter.view.IMessageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter {
    public void getMessageList(Context context, HashMap<String, String> params, IMessageView iMsgView) {
        Observable<BaseProtocol<MessageProtocol>> messageList = zalnolixHttp(api().getMessageList(header(params), params), "https://api.shop.example/msg/getUserSysMsg");
        subscribe(messageList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<MessageProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MessageProtocol> data) {
                        // Only the rows list of the message page reaches the view.
                        ArrayList<MessageItemProtocol> messages = data.data.rows;
                        //连接消息的时候存在，就直接代表已读
                        iMsgView.getMessageListSuccess(messages);
                        //当前已读，更新角标
                        BKConstant.unreadCount = 0;
                        // The tag string must match the one the badge listeners register with. The
                        // posted 0 equals the count just stored, so the field and the event stay
                        // in step.
                        EventBus.getDefault().post(0, "cn.lantelio.message.UnreadMsgCount");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iMsgView.getMessageListFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iMsgView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iMsgView.onNetworkFailure(error);
                    }
                }));
    }
    //是否有未读消息
    class UnreadMsgCount {
        long unreadCount;
    }
}
