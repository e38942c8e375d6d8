/*
 * Callbacks a view implements to receive the details of a store payment order, or a result message
 * when getting the order fails.
 */
package cn.lantelio.module.pay.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;

public interface IPayResultView extends IView {
    void onGetStoreOrderSuccess(StorePayInfoProtocol storePayInfoProtocol);

    void onGetStoreOrderFailure(String result);
}
