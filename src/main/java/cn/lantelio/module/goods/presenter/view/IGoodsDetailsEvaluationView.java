/*
 * Callbacks through which a presenter delivers a goods item's evaluation aggregate, or a failure
 * or network message.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.module.goods.protocol.EvaluationAggregate;

public interface IGoodsDetailsEvaluationView {
    void getEvaluationAggregateSuccess(EvaluationAggregate content);
    void getEvaluationAggregateFailure(String msg);
    void onNetworkFailure(String msg);

}
