package com.zalnolix.open.sdk.listener;

/**
 * <pre>
 *     desc   : 授权后数据回调
 * </pre>
 */
public interface AuthBackDataListener {

    void authBackData(String openid, String token, String tick);
}
