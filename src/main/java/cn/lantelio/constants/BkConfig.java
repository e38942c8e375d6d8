package cn.lantelio.constants;

/**
 * 用于Eventbus的参数OBJ 参数指定
 *
 */
public class BkConfig {

    /**
     * 接口访问没有凭证 事件通知
     */
    public static final String EVENT_LOGIN_INVALID = "cn.lantelio.app.loginInvalid";

    /**
     * 添加地址选取地址事件标记
     */
    public static final String EVENT_ADDRESS_OPTION = "cn.lantelio.app.addressOption";


}
