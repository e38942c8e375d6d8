/*
 * Adds a success/failure pair for fetching a CollectionStatus to the inherited cart callbacks.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.module.goods.protocol.CollectionStatus;

public interface IStockpileGoodsView extends IBaseGoodsView {
    void getCollectionStatusSuccess(CollectionStatus content);
    void getCollectionStatusFailure(String msg);
}
