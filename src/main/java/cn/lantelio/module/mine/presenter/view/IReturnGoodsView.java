/*
 * Callbacks for the returnable goods request. Success delivers a ProductReturnProtocol, which is a
 * page of order details, and login expiry is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.ProductReturnProtocol;

public interface IReturnGoodsView extends IView {

    //请求申请退货接口成功
    void ReturnGoodsSuccess(ProductReturnProtocol result);

    //请求申请退货失败
    void ReturnGoodsFailure(String msg);

    @Override
    void onLoginInvalid(String msg);

}
