/*
 * Reports the result of loading user info: a UserProtocol on success, otherwise an error message.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.user.protocol.UserProtocol;

public interface IUserInfoView extends IView {
    void getUserInfoSuccess(UserProtocol protocol);

    void getUserInfoFailure(String error);

}
