/*
 * Callbacks for submitting an evaluation. Success passes a boolean, and both failures pass a
 * message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：提交评价
 */
public interface IOrderEvaluate {
    void onNetworkFailure(String msg);

    void CommitOrderEvaluateSuccess(boolean msg);

    void CommitOrderEvaluateFailure(String msg);
}
