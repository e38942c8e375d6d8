/*
 * Receives the paged select data loaded by GetSelectData, or its failure message.
 */
package cn.lantelio.module.home.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.home.protocol.SelectBean;

public interface SelectDataView extends IView{

    void getGoodsListSuccess(SelectBean selectBean);

    void getGoodsListFailure(String message);

}
