/*
 * Callbacks for two separate submissions: the feedback text itself, and feedback images, whose
 * success returns their URL list.
 */
package cn.lantelio.module.user.presenter.view;

import cn.lantelio.base.view.IView;

import java.util.List;

public interface IFeedbackView extends IView {

    //提交反馈
    void onSubmitSuccess();

    void onSubmitFailure(String error);

    //提交图片反馈
    void onSubmitImageSuccess(List<String> picUrls);

    void onSubmitImageFailure(String error);
}
