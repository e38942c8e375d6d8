package com.zalnolix.sdk;

/**
 * 支付信息获取回调
 */
public interface IPayInfoListener {

    /**
     * @param payInfo 服务端返回的支付信息
     */
    void onComplete(String payInfo);

    void onError(UError error);
}
