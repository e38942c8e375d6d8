package com.zalnolix.open.sdk.listener;

/**
 * <pre>
 *     desc   : 充值结果回调
 * </pre>
 */
public interface ChargeListener extends IBaseListener {
}
