/*
 * Callbacks for a return application: a network failure, a boolean success result, or a failure
 * message.
 */
package cn.lantelio.module.mine.presenter.view;

/**
 * Description：回调申请退货
 */
public interface IApplyReturnView {
    void onNetworkFailure(String msg);

    void applyReturnedSuccess(boolean result);

    void applyReturnedFailure(String msg);
}
