package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.protocol.BaseProtocol;

/**
 * Describe:验证验证码接口
 */
public interface ICheckSMS {

    /**
     * 网络异常
     *
     * @param error
     */
    void onNetworkFailure(String error);

    /**
     * 验证码验证成功
     *
     * @param protocol
     */
    void verificationCodeSuccess(BaseProtocol protocol);

    /**
     * 验证码验证失败
     *
     * @param error
     */
    void verificationCodeFailure(String error);

}
