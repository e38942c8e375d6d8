/*
 * Callback contract for a password change: success content, a failure message, or an invalid
 * login.
 */
package cn.lantelio.presenter.view;

public interface ChangePwdView {
    void changePwdSuccess(String content);

    void changePwdFailure(String message);

    void loginInvalid(String message);
}
