/*
 * Callbacks for four certification steps (status, types, upload and commit), each with a success
 * and a failure method; NewBaseView adds screen-state switching, progress display and login
 * invalidation.
 */
package cn.lantelio.presenter.view;

public interface CertifyView extends NewBaseView {
    void certifyStatusSuccess(String content);


    void certifyStatusFailure(String msg);

    void certifyTypesSuccess(String content);

    void certifyTypesFailure(String msg);

    void certifyUploadSuccess(String content);

    void certifyUploadFailure(String msg);

    void certifyCommitSuccess(String content);

    void certifyCommitFailure(String msg);
}
