package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

/**
 * Describe:修改密码
 */
public interface IChangePwdView extends IView {

    /**
     * 修改密码成功
     */
    void changeSuccess(String str);


    /**
     * 修改密码失败
     *
     * @param error
     */
    void changeFailure(String error);
}
