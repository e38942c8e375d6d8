/*
 * Main-thread callbacks from WelcomePresenter, with a success and a failure method for each of its
 * two requests; the network-failure callback comes from IView.
 */
package cn.lantelio.module.welcome.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.welcome.procotol.AdvertProtocol;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;

public interface IWelcomeView extends IView {

    void checkVersionSuccess(CheckVersionProtocol data);

    void checkVersionFailure(String msg);

    void checkAdvertSuccess(AdvertProtocol data);

    void checkAdvertFailure(String msg);
}
