/*
 * Callbacks for registration: raw response content on success, an ErrorBean on failure.
 */
package com.zalnolix.open.sdk.vp.view;

import com.zalnolix.open.sdk.entity.ErrorBean;

/**
 * <pre>
 *     desc   : Register界面
 * </pre>
 */
public interface RegisterView extends BaseView {

    void registerSuccess(String content);

    void registerFailure(ErrorBean errorBean);
}
