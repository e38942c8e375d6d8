/*
 * Callbacks for the express amount of split sub-orders. Success delivers an Amountresult, and
 * login expiry is redeclared from IView.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.Amountresult;

/**
 * Description：查询快递子单的订单
 */
public interface ISplitOrderExpressView extends IView {
    void splitExpressAmountSuccess(Amountresult result);

    void splitExpressAmountFailure(String msg);

    @Override
    void onLoginInvalid(String msg);

}
