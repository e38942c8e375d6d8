/*
 * Callbacks for a market order detail request. It succeeds with a StorePayInfoProtocol from the
 * pay module, fails with a message, or reports an invalid login.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;

public interface IMarketOrdersDetailView extends IView {
    public void getOrdersDetailSuccess(StorePayInfoProtocol result);

    public void getOrdersDetailFailure(String msg);

    @Override
    public void onLoginInvalid(String msg);
}
