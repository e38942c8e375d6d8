/*
 * Receives the top-category result from getTopCategory; network failures arrive through IView.
 */
package cn.lantelio.module.home.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.home.protocol.HomeTabProtocol;

public interface ITopCategoryView extends IView {
    void onLoadCategorySuccess(HomeTabProtocol goodsListProtocol);

    void onLoadCategoryFailure(String message);

}
