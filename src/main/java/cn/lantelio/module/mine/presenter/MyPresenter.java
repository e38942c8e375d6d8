/*
 * Serves the profile screen with the membership card level, order counts by status, user info and
 * the unread-message badge. Every method issues one request using only header() as input, wraps it
 * through the inherited zalnolixHttp with an endpoint string, runs it on the IO scheduler and
 * observes on the main thread. The user-info paths also store the returned user in BKApplication
 * before notifying the view. The badge path writes BKConstant.unreadCount and posts on an EventBus
 * tag instead of calling a view. The methods share no fields and can be called in any order, and
 * overlapping calls each deliver their own result.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.BKApplication;
import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.main.presenter.protocol.UnreadMsgCount;
import cn.lantelio.module.mine.presenter.protocol.OrdersStatusProtocol;
import cn.lantelio.module.mine.presenter.protocol.ShipCardProtocol;
import cn.lantelio.module.mine.presenter.view.IMineView;
import cn.lantelio.module.mine.presenter.view.IOrderStatus;
import cn.lantelio.module.user.presenter.view.IUserInfoView;
import cn.lantelio.module.user.protocol.UserProtocol;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPresenter extends BasePresenter {
    public void getUserShipCard(IMineView iMineView) {
        Observable<BaseProtocol<ShipCardProtocol>> shipCardProtocol = zalnolixHttp(api().getUserShipCard(header()), "https://api.shop.example/member/level-v1");
        subscribe(shipCardProtocol.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ShipCardProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ShipCardProtocol> shipCardProtocolBaseProtocol) {
                        // The card payload passes straight through with no null check, so the view
                        // must handle its absence.
                        iMineView.getUserShipCardSuccess(shipCardProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iMineView.getUserShipCardFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iMineView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iMineView.onNetworkFailure(error);
                    }
                }));

    }

    public void getOrderStatus(IOrderStatus iOrderStatus) {
        Observable<BaseProtocol<OrdersStatusProtocol>> orderStatus = zalnolixHttp(api().getOrderStatus(header()), "https://api.shop.example/order/status-amount");
        subscribe(orderStatus.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<OrdersStatusProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<OrdersStatusProtocol> ordersStatusProtocolBaseProtocol) {
                        // The order-status counts pass through to the view in the same way,
                        // without a check.
                        iOrderStatus.getOrderStatusSuccess(ordersStatusProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iOrderStatus.getOrderStatusFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iOrderStatus.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iOrderStatus.onNetworkFailure(error);
                    }
                }));
    }

    /**
     * getUserinfo and getUserShopInfo report through the same view methods, so a view that
     * receives a callback cannot tell which of the two requests produced it.
     */
    public void getUserinfo(IUserInfoView iUserInfoView) {
        Observable<BaseProtocol<UserProtocol>> userprotocol = zalnolixHttp(api().getUserInfo(header()), "https://api.shop.example/user/getUserInfo");
        subscribe(userprotocol.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserProtocol> userProtocolBaseProtocol) {
                        // The stored user is replaced only when data is present. A response
                        // without data leaves the stored user unchanged, while the view still
                        // receives the null.
                        if (userProtocolBaseProtocol.data != null) {
                            //更新本地用户信息
                            BKApplication.getIns().setUserInfo(userProtocolBaseProtocol.data);
                        }
                        // The view is notified after the store update, so code that reads
                        // BKApplication from inside this callback already sees the new user.
                        iUserInfoView.getUserInfoSuccess(userProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iUserInfoView.getUserInfoFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iUserInfoView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iUserInfoView.onNetworkFailure(error);
                    }
                }));
    }

    public void getUserShopInfo(IUserInfoView iUserInfoView) {
        // This uses the same getUserInfo API call and the same success handling as getUserinfo,
        // with a different endpoint string passed to zalnolixHttp. The stored user is overwritten
        // in the same way.
        Observable<BaseProtocol<UserProtocol>> userprotocol = zalnolixHttp(api().getUserInfo(header()), "https://api.partner.example/v1/user/shop-info");
        subscribe(userprotocol.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserProtocol> userProtocolBaseProtocol) {
                        // The same guard applies here: null data keeps the user that was stored
                        // before.
                        if (userProtocolBaseProtocol.data != null) {
                            //更新本地用户信息
                            BKApplication.getIns().setUserInfo(userProtocolBaseProtocol.data);
                        }
                        iUserInfoView.getUserInfoSuccess(userProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        iUserInfoView.getUserInfoFailure(msg);
                    }

                    @Override
                    protected void onLoginInvalid(String errorMsg) {
                        iUserInfoView.onLoginInvalid(errorMsg);
                    }

                    @Override
                    protected void onNetworkFailure(String error) {
                        iUserInfoView.onNetworkFailure(error);
                    }
                }));
    }

    /**
     * 查询是否存在未读消息，存在消息角标就显示
     */
    public void getUMessagenCount() {
        // The response type is the UnreadMsgCount from the main module's protocol package, not the
        // nested class of the same name in MessagePresenter.
        Observable<BaseProtocol<UnreadMsgCount>> unreadMsgCount = zalnolixHttp(api().getUnMessage(header()), "https://api.shop.example/msg/getUnreadMsgCount");
        subscribe(unreadMsgCount.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UnreadMsgCount>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UnreadMsgCount> data) {
                        // Any count above zero collapses to 1, so the badge works as a flag and
                        // not as a number. For example, an unreadCount of 5 posts 1 and stores 1,
                        // while an unreadCount of 0 posts 0 and stores 0.
                        if (data.data.unreadCount > 0) {
                            // The EventBus post and the shared field are set together, so
                            // listeners and later readers of BKConstant.unreadCount agree.
                            // MessagePresenter resets both to 0 after it loads the message list.
                            EventBus.getDefault().post(1, "cn.lantelio.message.UnreadMsgCount");
                            BKConstant.unreadCount = 1;
                        } else {
                            EventBus.getDefault().post(0, "cn.lantelio.message.UnreadMsgCount");
                            BKConstant.unreadCount = 0;
                        }
                    }

                    // A failure leaves the badge and BKConstant.unreadCount at their earlier
                    // values. Login and network hooks are not overridden here, so those cases fall
                    // back to the BKSubscriber defaults.
                    @Override
                    protected void onFailure(String msg) {

                    }
                }));
    }
}
