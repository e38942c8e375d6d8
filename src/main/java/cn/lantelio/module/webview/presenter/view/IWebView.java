/*
 * Callbacks a web screen receives from WebViewPresenter's login and user-info checks.
 */
package cn.lantelio.module.webview.presenter.view;

import cn.lantelio.base.view.IView;

public interface IWebView extends IView {

    void checkSuccess(String msg);

    void checkFailure(String msg);

}
