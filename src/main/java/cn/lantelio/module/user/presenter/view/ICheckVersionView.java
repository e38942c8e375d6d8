/*
 * Callbacks a version check uses to report back: a network failure, the check result as a protocol
 * object, an integer for the update reminder, or a no-new-version case carrying a description
 * text.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;

public interface ICheckVersionView {

    /**
     * 网络异常
     */
    void onNetworkFailure(String error);

    /**
     * 检查版本成功
     */
    void checkVersionSuccess(CheckVersionProtocol protocol);

    /**
     * 检查版本失败
     * @param error
     */
    void checkVersionFailure(String error);


    /**
     * 是否提示用户有新版本
     * @param version
     */
    void updateRemindSuccess(int version);

    /**
     * 获取更新提示失败
     * @param error
     */
    void updateRemindFailure(String error);

    /**
     * 没有新版本
     */
    void hasNoNewVersion(String updateDescribe);
}
