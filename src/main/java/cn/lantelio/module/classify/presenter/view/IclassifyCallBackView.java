/*
 * Success and failure callbacks for a category tree result, with no IView supertype.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.module.classify.protocol.ClassifyFatherBean;

public interface IclassifyCallBackView {
    void getGoodsListSuccess(ClassifyFatherBean result);

    void getGoodsListFailure(String message);

}
