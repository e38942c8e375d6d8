package cn.lantelio.module.user.presenter.view;

/**
 * Not an IView. Every parameter is named error, but success calls carry the result.
 * imageVifySuccess receives the image as raw bytes.
 */
public interface IRecoverPswView {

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
     * 找回密码成功
     *
     * @param error
     */
    void recoverSuccess(String error);

    /**
     * 找回密码失败
     *
     * @param error
     */
    void recoverFailure(String error);

}
