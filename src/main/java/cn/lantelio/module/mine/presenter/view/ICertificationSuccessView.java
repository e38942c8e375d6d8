/*
 * Callback pair for fetching certification results. Success receives a
 * CertificationSuccessProtocol and failure receives a message.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;

/**
 * Description：认证成功
 */
public interface ICertificationSuccessView extends IView {
    void GetCertificationSuccess(CertificationSuccessProtocol result);

    void GetCertificationFailure(String msg);

}
