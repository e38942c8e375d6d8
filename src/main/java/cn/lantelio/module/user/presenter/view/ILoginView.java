/*
 * Receives the login result as a success string or an error message.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

public interface ILoginView extends IView {
    void loginSuccess(String protocol);
    void loginFailure(String error);
}
