/*
 * Callback pair for a home goods list: the raw content or a failure message.
 */
package cn.lantelio.presenter.view;

public interface IHomeListView {
    void getGoodsListSuccess(String content);

    void getGoodsListFailure(String message);

}
