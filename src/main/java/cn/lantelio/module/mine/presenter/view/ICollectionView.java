/*
 * Callbacks for collected goods. Loading succeeds with a paged list. A delete success passes the
 * response object and the list position it concerned.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.module.mine.presenter.protocol.GoodsCollectionProtocol;

public interface ICollectionView extends IView {
    void onGetCollectionGoodsSuccess(PageBasicProtocol<GoodsCollectionProtocol> result);

    void onGetCollectionGoodsFailure(String msg);

    void onDelCollectionGoodsSuccess(Object msg, int position);

    void onDelCollectionGoodsFailure(String msg);
}
