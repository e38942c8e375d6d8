/*
 * Callbacks that ask the view to update the app or report an invalid login.
 */
package cn.lantelio.module.user.presenter.view;

public interface IBaseView {

    // 更新应用
    void updateApp(String url);

    void loginInvalid(String error_msg);

}
