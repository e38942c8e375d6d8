package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

/**
 * One view for both binding and unbinding; type tells which of the two finished.
 */
public interface IBindZalnolixPhoneView extends IView {
    /**
     * 绑定 或 解绑u投手机号 成功
     * @param type 绑定或解绑类型
     */
    void bindOrUnbindZalnolixPhoneSuccess(String type);

    /**
     * 绑定 或 解绑u投手机号 失败
     * @param code 状态码
     * @param type 绑定或解绑类型
     */
    void bindOrUnbindZalnolixPhoneFailure(String code, String type);
}
