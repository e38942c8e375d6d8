/*
 * Callbacks for the market order list. Success delivers a MarketOrdersListProtocol, failure a
 * message, and login expiry is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.MarketOrdersListProtocol;

public interface IMarketOrdersListView extends IView {
    public void getOrdersListSuccess(MarketOrdersListProtocol result);

    public void getOrdersListFailure(String msg);

    @Override
    public void onLoginInvalid(String msg);
}
