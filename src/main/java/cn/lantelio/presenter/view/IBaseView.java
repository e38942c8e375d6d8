/*
 * Shared hooks for invalid-login and app-update notices, extended by several of the view
 * contracts.
 */
package cn.lantelio.presenter.view;

public interface IBaseView {
    void loginInvalid(String message);
    void updateApp(String message);
}
