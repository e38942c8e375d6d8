/*
 * Holds a failed request's code and its response body or error text, with a readable toString for
 * logs.
 */
package com.zalnolix.open.sdk.entity;

/**
 * <pre>
 *     desc   : 请求失败信息（状态码或服务端错误码，以及返回内容或错误描述）
 * </pre>
 */
public class ErrorBean {

    public int code;
    public String content;

    public ErrorBean(int code, String content) {
        this.code = code;
        this.content = content;
    }

    @Override
    public String toString() {
        // Both fields are printed as they are; a null content appears as "null".
        return "ErrorBean{code=" + code + ", content=" + content + "}";
    }
}
