/*
 * Callbacks that report a nickname submission back to the view, with result text on success or
 * error text on failure.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

public interface IChangeNicknameView extends IView {
    /**
     * 提交成功
     */
    void submitSuccess(String res);

    /**
     * 提交失败
     */
    void submitFailure(String error);
}
