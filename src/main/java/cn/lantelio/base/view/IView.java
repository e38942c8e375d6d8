package cn.lantelio.base.view;

/**
 * Mvp的View父类,抽象接口.
 *
 */
public interface IView {

    /**
     * 网络访问错误/访问异常提示.
     *
     * @param errorMsg 错误信息
     */
    void onNetworkFailure(String errorMsg);


    /**
     * 登录失效.
     *
     * @param loginInvalid 显示在 Toast 的内容信息（显示不同内容）
     */
    void onLoginInvalid(String loginInvalid);
}
