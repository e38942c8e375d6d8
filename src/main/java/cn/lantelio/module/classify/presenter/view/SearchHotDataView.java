/*
 * Hot search callback; it declares onNetworkFailure itself because, unlike the other views, it
 * does not extend IView.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.module.classify.protocol.HotSearchResult;

public interface SearchHotDataView {
    void onNetworkFailure(String message);

    void getGoodsListSuccess(HotSearchResult result);

    void getGoodsListFailure(String message);

}
