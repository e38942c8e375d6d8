/*
 * Callbacks for the phone number check: raw response content on success, an ErrorBean on failure.
 */
package com.zalnolix.open.sdk.vp.view;

import com.zalnolix.open.sdk.entity.ErrorBean;

/**
 * <pre>
 *     desc   : Mobile界面
 * </pre>
 */
public interface MobileView extends BaseView {

    void checkMobileSuccess(String content);

    void checkMobileFailure(ErrorBean errorBean);
}
