/*
 * Callbacks through which a presenter reports a paged evaluation list, the outcome of a support
 * action, login expiry or network failure.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.module.goods.protocol.EvaluationListResult;

/**
 * @ Des：paging query evaluation
 */
public interface IAssessListView {
    //登录失效
    void onLoginInvalid();
    void getAssessListSuccess(EvaluationListResult content);
    void getAssessListFailure(String msg);
    void setSupportSuccess();
    void setSupportFailure(String msg);
    void onNetworkFailure(String msg);
}
