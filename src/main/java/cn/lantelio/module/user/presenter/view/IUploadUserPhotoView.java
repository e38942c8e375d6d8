/*
 * Reports a user photo upload's result: the image URL or an error.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

public interface IUploadUserPhotoView extends IView {

    void onSubmitImageSuccess(String url);

    void onSubmitImageFailure(String error);
}
