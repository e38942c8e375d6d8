package com.zalnolix.open.sdk.listener;

import java.util.Map;

/**
 * <pre>
 *     desc   : 授权登录结果回调
 * </pre>
 */
public interface AuthListener {

    /**
     * @param data access_token, access_tgt, expires_in, openid, union_id
     */
    void onSuccess(Map<String, String> data);

    void onFailure(String errorMsg);

    void onCancel();
}
