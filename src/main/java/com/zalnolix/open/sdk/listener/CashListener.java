package com.zalnolix.open.sdk.listener;

/**
 * <pre>
 *     desc   : 提现结果回调
 * </pre>
 */
public interface CashListener extends IBaseListener {
}
