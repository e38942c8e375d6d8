/*
 * Callback pair for a goods-list request, delivering the raw content or an error message.
 */
package cn.lantelio.presenter.view;

public interface GoodsColumnView {
    void getGoodsListSuccess(String content);

    void getGoodsListFailure(String message);
}
