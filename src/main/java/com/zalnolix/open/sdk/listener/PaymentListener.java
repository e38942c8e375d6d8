package com.zalnolix.open.sdk.listener;

/**
 * <pre>
 *     desc   : 支付结果回调
 * </pre>
 */
public interface PaymentListener extends IBaseListener {
}
