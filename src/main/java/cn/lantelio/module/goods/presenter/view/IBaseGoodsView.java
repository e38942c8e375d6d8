/*
 * Shared view callbacks reporting whether adding goods to the cart succeeded.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.base.view.IView;

public interface IBaseGoodsView extends IView{
    void addShopCarSuccess();
    void addShopCarFailure(String msg);
}
