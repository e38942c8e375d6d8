package com.zalnolix.open.sdk.listener;

/**
 * <pre>
 *     desc   : 页面结果回调（成功、失败、取消）
 * </pre>
 */
public interface IBaseListener {

    void onSuccess();

    void onFailure(String errorMsg);

    void onCancel();
}
