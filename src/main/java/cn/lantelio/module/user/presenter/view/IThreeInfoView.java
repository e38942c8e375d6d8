/*
 * Reports the result of fetching linked third-party account info: a ThreeTypeProtocol on success,
 * otherwise error text.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.user.protocol.ThreeTypeProtocol;

public interface IThreeInfoView extends IView {
    void getThreeInfoSuccess(ThreeTypeProtocol protocol);

    void getThreeInfoFailure(String error);
}
