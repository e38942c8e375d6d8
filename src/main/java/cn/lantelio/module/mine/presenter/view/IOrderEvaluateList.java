/*
 * Callbacks for a paged list of evaluations. OrderEvaluateListPresenter sends the success, failure
 * and login-invalid outcomes from its subscriber to these three methods.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;

/**
 * Description：订单评价列表View
 */
public interface IOrderEvaluateList extends IView {
    void GetOrderEvaluateListSuccess(PageBasicProtocol<EvaluateProtocol> result);

    void GetOrderEvaluateListFailure(String msg);

    @Override
    void onLoginInvalid(String msg);

}
