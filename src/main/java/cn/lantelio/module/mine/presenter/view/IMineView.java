/*
 * Callback pair for loading the user's card level. Success delivers a ShipCardProtocol.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ShipCardProtocol;

public interface IMineView extends IView {
    void getUserShipCardSuccess(ShipCardProtocol result);

    void getUserShipCardFailure(String msg);
}
