/*
 * Callback contract through which a balance check reports its content, a failure message, or an
 * invalid login.
 */
package cn.lantelio.presenter.view;

public interface AccountBalanceView {
    void checkBalanceSuccess(String content);

    void checkBalanceFailure(String message);

    void loginInvalid(String message);
}
