/*
 * Receives the recommended-goods result from onLoadRecommendGoodsList; network and login-invalid
 * callbacks come from IView.
 */
package cn.lantelio.module.home.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.home.protocol.RecommendListProtocol;

public interface IRecommendListView extends IView {
    void onLoadRecommendGoodsSuccess(RecommendListProtocol recommendListProtocol);

    void onLoadRecommendGoodsFailure(String message);
}
