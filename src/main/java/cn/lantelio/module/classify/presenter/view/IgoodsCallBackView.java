/*
 * Receives channel tab results from getGoodsClassifyTable; network failures come through the
 * inherited IView.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.classify.protocol.ClassifyTabProtocol;

public interface IgoodsCallBackView extends IView {
    void getGoodsListSuccess(ClassifyTabProtocol result);

    void getGoodsListFailure(String message);

}
