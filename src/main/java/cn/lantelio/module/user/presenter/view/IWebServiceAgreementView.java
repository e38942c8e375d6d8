package cn.lantelio.module.user.presenter.view;

/**
 * Describe:服务协议
 */
public interface IWebServiceAgreementView {

    /**
     * 获取成功
     *
     * @param url
     */
    void getUrlSuccess(String url);

    /**
     * 获取失败
     */
    void getUrlFailure(String error);
}
