package com.zalnolix.open.sdk.vp.view;

import com.zalnolix.open.sdk.entity.ErrorBean;

/**
 * <pre>
 *     desc   : Login界面
 * </pre>
 */
public interface LoginView extends BaseView {

    /**
     * @param content /oauth/authorize/sdk 返回的原始 JSON
     */
    void getAuthPrefixInfoSuccess(String content);

    void getAuthPrefixInfoFailure(ErrorBean errorBean);

    /**
     * @param content access_token、access_tgt、expires_in、openid、union_id 组成的 JSON
     */
    void authSuccess(String content);

    void authFailure(ErrorBean errorBean);
}
