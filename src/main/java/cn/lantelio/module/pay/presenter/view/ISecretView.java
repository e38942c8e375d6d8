/*
 * Callbacks for getting a user's secret: success passes a PayInfo, and failure carries no detail.
 */
package cn.lantelio.module.pay.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.PayInfo;

public interface ISecretView extends IView {
    void onGetUserSecretSuccess(PayInfo payInfo);

    void onGetUserSecretFailure();
}
