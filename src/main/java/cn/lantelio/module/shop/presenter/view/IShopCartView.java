/*
 * Callbacks a shopping-cart screen implements so a presenter can hand it results: the loaded cart
 * wrapped in BaseProtocol, discount data, pages of recommended goods with a flag saying whether
 * more can be loaded, delete, collect and pre-confirm outcomes, and enable states for the buy,
 * delete and collect buttons. Failures arrive as a plain error string.
 */
package cn.lantelio.module.shop.presenter.view;

import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.base.view.IView;
import cn.lantelio.module.shop.protocol.DiscountProtocol;
import cn.lantelio.module.shop.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.shop.protocol.ShopCartResultProtocol;

import java.util.List;

public interface IShopCartView extends IView {

    void onLoadShopCartSuccess(BaseProtocol<ShopCartResultProtocol> mShopCartBaseProtocol);

    void onLoadShopCartFailure(String err);

    void onLoadShopCartFaile(String err);

    void onLoadDiscountSuccess(DiscountProtocol mDiscountProtocol);

    void onLoadRecommendGoodsSuccess(List<RecommendGoodsProtocol> mRecommendGoodsProtocolList, boolean canLoadMore);

    void onLoadRecommendGoodsFailure(String err);

    void onLoadShopCartSuccess();

    void onBuyButton(boolean hasBuy);

    void onEnableDeleteButton(boolean enable);

    void onDeleteShopCartSuccess(String msg, int position, int count);

    void onCollectGoodsSuccess(String msg);

    void onEnableCollectionButton(boolean enable);

    void onPreConfirmSuccess(String message);

    void onPreConfirmFailure(String err);

}
