/*
 * Callbacks for retrieval: raw response content on success, an ErrorBean on failure.
 */
package com.zalnolix.open.sdk.vp.view;

import com.zalnolix.open.sdk.entity.ErrorBean;

/**
 * <pre>
 *     desc   : Retrieve界面
 * </pre>
 */
public interface RetrieveView extends BaseView {

    void retrieveSuccess(String content);

    void retrieveFailure(ErrorBean errorBean);
}
