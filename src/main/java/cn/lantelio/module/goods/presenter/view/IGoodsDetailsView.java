/*
 * Goods-detail screen callbacks, each request reported as a success/failure pair: detail loading,
 * collection add and remove, first assessment and arrival notification; the cart callbacks are
 * inherited from IBaseGoodsView.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;

/**
 * @ Des：view
 */
public interface IGoodsDetailsView extends IBaseGoodsView {
    void getDetailsSuccess(GoodsAllInfoDTO content);
    void getDetailsFailure(String msg);
    void addCollectionSuccess(String content);
    void addCollectionFailure(String msg);
    void removeCollectionSuccess(String content);
    void removeCollectionFailure(String msg);
    void getFirstAssessSuccess(FirstAssess content);
    void getFirstAssessFailure(String msg);
    void goodsArrivalNotifySuccess(String content);
    void goodsArrivalNotifyFailure(String msg);

}
