/*
 * Callback for the category tree load; network failures come through methods inherited from IView.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.classify.protocol.ClassifyFatherBean;

public interface ClassifyCallBack extends IView {
    void getGoodsListSuccess(ClassifyFatherBean result);

    void getGoodsListFailure(String message);
}
