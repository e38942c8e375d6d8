/*
 * The same certify status, types, upload and commit callback pairs as CertifyView, but standalone,
 * without NewBaseView's screen-state or login-invalid methods.
 */
package cn.lantelio.presenter.view;

public interface IApplyRetreatGoodsView {
    void certifyStatusSuccess(String content);


    void certifyStatusFailure(String msg);

    void certifyTypesSuccess(String content);

    void certifyTypesFailure(String msg);

    void certifyUploadSuccess(String content);

    void certifyUploadFailure(String msg);

    void certifyCommitSuccess(String content);

    void certifyCommitFailure(String msg);
}
