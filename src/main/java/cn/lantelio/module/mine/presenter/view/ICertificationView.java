/*
 * Callbacks for certification. The form submission and the image upload each have success and
 * failure methods, and the image success returns a list of strings.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;

import java.util.List;

/**
 * Description：认证视图接口回调
 */
public interface ICertificationView extends IView {
    void onSubmitSuccess(String msg);

    void onSubmitFailure(String msg);

    void onSubmitImageSuccess(List<String> results);

    void onSubmitImageFailure(String msg);
}
