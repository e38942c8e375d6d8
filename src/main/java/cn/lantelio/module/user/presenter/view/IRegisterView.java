package cn.lantelio.module.user.presenter.view;

/**
 * Describe:注册
 */
public interface IRegisterView {
    /**
     * 网络错误
     *
     * @param error
     */
    void onNetworkFailure(String error);

    /**
     * 发送验证码成功
     *
     * @param error
     */
    void verificationCodeSuccess(String error);

    /**
     * 发送验证码失败
     *
     * @param error
     */
    void verificationCodeFailure(String error);


    /**
     * 图形验证成功
     *
     * @param error
     */
    void imageVifySuccess(byte[] error);

    /**
     * 图形验证失败
     *
     * @param error
     */
    void imageVifyFailure(String error);


    /**
     * 注册成功
     *
     * @param error
     */
    void registerSuccess(String error);

    /**
     * 注册失败
     *
     * @param error
     */
    void registerFailure(String error);
}
