/*
 * Callback pair for a recovered-goods list: the raw content or a failure message.
 */
package cn.lantelio.presenter.view;

public interface RecoverGoodsView {
    void getGoodsListSuccess(String content);

    void getGoodsListFailure(String message);
}
