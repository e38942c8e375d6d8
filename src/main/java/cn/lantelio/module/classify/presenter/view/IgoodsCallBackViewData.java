/*
 * Receives one page of goods from getGoodsClassifyData; network failures arrive through methods
 * inherited from IView.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.classify.protocol.ClassifyResult;

public interface IgoodsCallBackViewData extends IView {
    void getGoodsListSuccess(ClassifyResult result);

    void getGoodsListFailure(String message);

}
