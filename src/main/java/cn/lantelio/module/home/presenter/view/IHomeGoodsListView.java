/*
 * Receives the outcome of the home goods-list requests in HomePresenter. There are separate
 * success methods for the plain and channel lists and one shared failure method.
 */
package cn.lantelio.module.home.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;

public interface IHomeGoodsListView extends IView {


    void getGoodsListSuccess(HomeGoodsListProtocol goodsListProtocol);

    void getGoodsListChannleSuccess(HomeGoodsChannleProtocol goodsListProtocol);

    void getGoodsListFailure(String message);


}
