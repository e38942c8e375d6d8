/*
 * Generic response envelope from the server. It holds a status code, a success flag, a message,
 * URL fields and a typed payload, plus helpers that classify the code.
 */
package cn.lantelio.base.protocol;

import java.io.Serializable;

/**
 * 接口基本请求Bean.
 *
 */
public class BaseProtocol<T> implements Serializable {
    private final static String ERROR_CODE_023 = "023";
    private final static String ERROR_CODE_025 = "025";
    private final static String ERROR_CODE_030 = "030";
    /*
     * 状态代码
     */
    public String code;
    public boolean success;
    public String msg;
    public String urls;
    public String url;
    public T data;

    /**
     * 是否token过期.
     */
    public boolean isTokenExpired() {
        // Codes 023 and 025 both count as expired. A null code gives false, because the constant
        // is the receiver of equals.
        return ERROR_CODE_025.equals(code) || ERROR_CODE_023.equals(code);
    }

/**
     * 是否请求非法
     */
    public boolean isRequestIllegal() {
        return ERROR_CODE_030.equals(code);
    }


}
